/*
 * Gives typed access to the views of the delete-video dialog: a message, cancel and delete
 * controls, and a native ad block shown with them. inflate builds the dialog layout and passes its
 * root to bind, and bind can also be used on its own on an existing root. Twelve children are
 * resolved by ID in a fixed order, and the binding is created only if all of them are found.
 * Otherwise a NullPointerException names the first ID that was missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;

public final class DialogDeleteVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView advertiserView;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final Button callToActionButton;

  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView headlineView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final RatingBar starsView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  /**
   * Six parameters share the TextView type, so a swapped argument in bind's constructor call would
   * compile and bind the wrong view. The argument order there must match this list, not the order
   * of the lookups.
   */
  private DialogDeleteVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView advertiserView, @NonNull TextView bodyView,
      @NonNull Button callToActionButton, @NonNull NativeAdView adView,
      @NonNull TextView headlineView,
      @NonNull ImageView iconView,
      @NonNull LinearLayout infoLayout,
      @NonNull MediaView mediaView, @NonNull TextView messageView,
      @NonNull RatingBar starsView, @NonNull TextView cancelButton,
      @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.advertiserView = advertiserView;
    this.bodyView = bodyView;
    this.callToActionButton = callToActionButton;
    this.adView = adView;
    this.headlineView = headlineView;
    this.iconView = iconView;
    this.infoLayout = infoLayout;
    this.mediaView = mediaView;
    this.messageView = messageView;
    this.starsView = starsView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so the root receives layout parameters for it. Attaching is left to
   * the addView call so that bind gets the inflated root rather than the parent.
   */
  @NonNull
  public static DialogDeleteVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_delete_video, parent, false);
    // When this is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root with all twelve IDs present below it; either condition failing
   * ends in an exception.
   */
  @NonNull
  public static DialogDeleteVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported.
    int id;
    // On a failed lookup, the break lands just after this block, where id still holds the ID of
    // the missing view.
    missingId: {
      id = R.id.ad_advertiser;
      TextView advertiserView = ViewBindings.findChildViewById(rootView, id);
      if (advertiserView == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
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

      id = R.id.ad_media;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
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

      id = R.id.btn_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.tv_msg_delete;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed. A missing child is therefore
      // always reported as a NullPointerException before a wrong root type could raise
      // ClassCastException.
      return new DialogDeleteVideoBinding((ConstraintLayout) rootView, advertiserView, bodyView,
          callToActionButton, adView, headlineView, iconView,
          infoLayout, mediaView, messageView, starsView, cancelButton, deleteButton);
    }
    // Converts the ID to its resource name; for example, a missing tv_msg_delete gives a name
    // ending in ":id/tv_msg_delete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
