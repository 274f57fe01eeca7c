/*
 * Holds typed references to the views of the auto-next-video layout, which combines an up-next
 * panel for a following video with a native ad block from the Google Mobile Ads SDK. Callers get
 * an instance from inflate, which builds the layout and hands its root to bind, or from bind
 * directly on a root that is already inflated. bind resolves every required child by resource ID.
 * It either returns a binding with all fields set or throws, naming the first ID it could not
 * find. All fields are final and assigned once in the private constructor, so a returned binding
 * never changes.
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

public final class AutoNextVideoBinding implements ViewBinding {
  /**
   * Same object as contentLayout, since bind passes the cast root into both constructor
   * parameters.
   */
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

  /**
   * Not a looked-up child: bind assigns the root itself here, so this always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView headlineView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView playAgainButton;

  @NonNull
  public final TextView playNowButton;

  @NonNull
  public final RatingBar starsView;

  @NonNull
  public final TextView storeView;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final TextView upNextTimeView;

  @NonNull
  public final ConstraintLayout upNextLayout;

  /**
   * Arguments are positional and eleven of them share the TextView type, so a reordering here or
   * at the call in bind would still compile but put views into the wrong fields. The call in bind
   * must follow this parameter order, which differs from the order of the lookups.
   */
  private AutoNextVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView advertiserView, @NonNull TextView bodyView,
      @NonNull Button callToActionButton, @NonNull NativeAdView adView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView durationView,
      @NonNull ImageView iconView, @NonNull TextView infoView, @NonNull LinearLayout infoLayout,
      @NonNull MediaView mediaView,
      @NonNull TextView priceView, @NonNull TextView headlineView,
      @NonNull TextView titleView, @NonNull TextView playAgainButton,
      @NonNull TextView playNowButton, @NonNull RatingBar starsView,
      @NonNull TextView storeView, @NonNull ImageView thumbView, @NonNull TextView upNextTimeView,
      @NonNull ConstraintLayout upNextLayout) {
    this.rootView = rootView;
    this.advertiserView = advertiserView;
    this.bodyView = bodyView;
    this.callToActionButton = callToActionButton;
    this.adView = adView;
    this.contentLayout = contentLayout;
    this.durationView = durationView;
    this.iconView = iconView;
    this.infoView = infoView;
    this.infoLayout = infoLayout;
    this.mediaView = mediaView;
    this.priceView = priceView;
    this.headlineView = headlineView;
    this.titleView = titleView;
    this.playAgainButton = playAgainButton;
    this.playNowButton = playNowButton;
    this.starsView = starsView;
    this.storeView = storeView;
    this.thumbView = thumbView;
    this.upNextTimeView = upNextTimeView;
    this.upNextLayout = upNextLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the layout_ attributes on the XML root
   * are not resolved against any container.
   */
  @NonNull
  public static AutoNextVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root gets layout parameters for that container;
   * attaching happens separately. When attachToParent is true, parent must be non-null, or addView
   * is called on null.
   */
  @NonNull
  public static AutoNextVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_auto_next_video, parent, false);
    // Attaching here, rather than through the inflater's own attach flag, keeps root as the
    // inflated layout itself. With that flag set, LayoutInflater would return the parent, and bind
    // needs the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root under which nineteen child IDs are all found. Any other root
   * type, or any missing ID, makes this throw instead of returning.
   */
  @NonNull
  public static AutoNextVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw. id still
    // holds the ID of the lookup that just failed, which is how the message names it.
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

      id = R.id.ad_price;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar starsView = ViewBindings.findChildViewById(rootView, id);
      if (starsView == null) {
        break missingId;
      }

      id = R.id.ad_store;
      TextView storeView = ViewBindings.findChildViewById(rootView, id);
      if (storeView == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_play_again;
      TextView playAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (playAgainButton == null) {
        break missingId;
      }

      id = R.id.btn_play_now;
      TextView playNowButton = ViewBindings.findChildViewById(rootView, id);
      if (playNowButton == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because the root itself is the content
      // layout. The cast comes after the layout_info check, so a root that is not a
      // ConstraintLayout throws ClassCastException only once the first thirteen lookups have
      // succeeded; a child missing before that point is reported first.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.layout_up_next;
      ConstraintLayout upNextLayout = ViewBindings.findChildViewById(rootView, id);
      if (upNextLayout == null) {
        break missingId;
      }

      id = R.id.next_video_duration;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.next_video_info;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.next_video_thumb;
      ImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      id = R.id.next_video_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.up_next_time;
      TextView upNextTimeView = ViewBindings.findChildViewById(rootView, id);
      if (upNextTimeView == null) {
        break missingId;
      }

      // contentLayout fills both the rootView and the contentLayout parameters, which is why the
      // two fields refer to the same view.
      return new AutoNextVideoBinding(contentLayout, advertiserView, bodyView,
          callToActionButton, adView, contentLayout, durationView, iconView, infoView, infoLayout,
          mediaView, priceView, headlineView, titleView, playAgainButton, playNowButton,
          starsView, storeView, thumbView, upNextTimeView, upNextLayout);
    }
    // getResourceName turns the numeric ID into its full "package:id/name" form; for example, a
    // missing next_video_thumb gives a name ending in ":id/next_video_thumb".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for any missing child; no partly built binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
