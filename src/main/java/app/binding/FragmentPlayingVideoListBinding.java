/*
 * Gives typed access to the playing-video-list screen. It holds a back button, a folder caption, a
 * RecyclerView of videos, a separate view found by R.id.view, and a compact native ad block with
 * no media, body, price or store views. inflate builds the layout and hands its root to bind. bind
 * looks up ten children by ID and throws a NullPointerException naming the first one that is
 * missing. The root is a LinearLayout, returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;

public final class FragmentPlayingVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advertiserView;

  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button callToActionButton;

  @NonNull
  public final TextView folderText;

  @NonNull
  public final TextView headlineView;

  @NonNull
  public final ImageView iconView;

  /**
   * Held as a plain View, looked up by R.id.view, so only View methods are available on it without
   * a cast.
   */
  @NonNull
  public final View selectionLayout;

  @NonNull
  public final RatingBar starsView;

  /**
   * Found by rv_videos. This binding only holds the list and sets neither an adapter nor a layout
   * manager.
   */
  @NonNull
  public final RecyclerView videosList;

  /**
   * Three TextView and two ImageView parameters share their types, so swapped arguments in bind
   * would compile silently. The call must follow this order, which is not the lookup order.
   */
  private FragmentPlayingVideoListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView advertiserView, @NonNull NativeAdView adView,
      @NonNull ImageView backButton, @NonNull Button callToActionButton,
      @NonNull TextView folderText, @NonNull TextView headlineView, @NonNull ImageView iconView,
      @NonNull View selectionLayout, @NonNull RatingBar starsView,
      @NonNull RecyclerView videosList) {
    this.rootView = rootView;
    this.advertiserView = advertiserView;
    this.adView = adView;
    this.backButton = backButton;
    this.callToActionButton = callToActionButton;
    this.folderText = folderText;
    this.headlineView = headlineView;
    this.iconView = iconView;
    this.selectionLayout = selectionLayout;
    this.starsView = starsView;
    this.videosList = videosList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayingVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only for layout parameters, then adds the root itself when asked, so bind
   * always receives the layout's own root. A null parent with attachToParent true fails at
   * addView.
   */
  @NonNull
  public static FragmentPlayingVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playing_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayingVideoListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported.
    int id;
    // A failed lookup breaks to the code after this block, with id still holding the ID that was
    // not found.
    missingId: {
      id = R.id.ad_advertiser;
      TextView advertiserView = ViewBindings.findChildViewById(rootView, id);
      if (advertiserView == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button callToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar starsView = ViewBindings.findChildViewById(rootView, id);
      if (starsView == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.rv_videos;
      RecyclerView videosList = ViewBindings.findChildViewById(rootView, id);
      if (videosList == null) {
        break missingId;
      }

      id = R.id.text_folder;
      TextView folderText = ViewBindings.findChildViewById(rootView, id);
      if (folderText == null) {
        break missingId;
      }

      id = R.id.view;
      View selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all ten lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new FragmentPlayingVideoListBinding((LinearLayout) rootView, advertiserView, adView,
          backButton, callToActionButton, folderText, headlineView, iconView, selectionLayout,
          starsView, videosList);
    }
    // For example, a missing rv_videos gives a resource name ending in ":id/rv_videos", which
    // becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
