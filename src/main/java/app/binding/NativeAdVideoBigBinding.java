/*
 * Binds the large native video ad item layout to typed fields for the parts the Google Mobile Ads
 * native format shows. These are the advertiser, body, headline, call-to-action button, icon,
 * media view, star rating and the enclosing NativeAdView. The root is a LinearLayout, and the
 * NativeAdView is found as a child by id rather than being the root. Every field is required, so
 * bind either returns a complete binding or throws with the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;

public final class NativeAdVideoBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advertiserText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final Button callToActionButton;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final RatingBar starsRating;

  /**
   * A descendant of the root, not the root itself. getRoot returns the LinearLayout that contains
   * it.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  private NativeAdVideoBigBinding(@NonNull LinearLayout rootView, @NonNull TextView advertiserText,
      @NonNull TextView bodyText, @NonNull Button callToActionButton,
      @NonNull TextView headlineText, @NonNull ImageView iconView, @NonNull MediaView mediaView,
      @NonNull RatingBar starsRating, @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.advertiserText = advertiserText;
    this.bodyText = bodyText;
    this.callToActionButton = callToActionButton;
    this.headlineText = headlineText;
    this.iconView = iconView;
    this.mediaView = mediaView;
    this.starsRating = starsRating;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdVideoBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdVideoBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root keeps the parent's layout params while the binding
    // still gets the root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ad_native_video_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdVideoBigBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out to the throw below, with id still holding the failed lookup. The
    // order here decides which id is reported when several are missing.
    missingId: {
      id = R.id.ad_advertiser;
      TextView advertiserText = ViewBindings.findChildViewById(rootView, id);
      if (advertiserText == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button callToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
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

      // The rating bar is checked like the rest, so a layout without ad_stars cannot be bound by
      // this class.
      id = R.id.ad_stars;
      RatingBar starsRating = ViewBindings.findChildViewById(rootView, id);
      if (starsRating == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      // Cast to LinearLayout to match getRoot. A root of any other type fails here.
      return new NativeAdVideoBigBinding((LinearLayout) rootView, advertiserText, bodyText,
          callToActionButton, headlineText, iconView, mediaView, starsRating, nativeAdView);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
