/*
 * Binds a native ad list item layout to typed fields for the Google Mobile Ads NativeAdView and
 * its asset views: advertiser, call-to-action button, headline, icon, media and star rating.
 * inflate builds the tree and hands the root to bind. bind resolves all seven views under the
 * LinearLayout root or throws, naming the first id not found. The holder only stores references;
 * it does not register the asset views with the ad view or fill them.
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

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemAdNativeAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advertiser;

  @NonNull
  public final Button callToAction;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MediaView media;

  @NonNull
  public final RatingBar stars;

  /**
   * The asset views are looked up from the layout root, not from within this ad view, so bind does
   * not check that they are nested inside it.
   */
  @NonNull
  public final NativeAdView nativeAd;

  private ItemAdNativeAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView advertiser,
      @NonNull Button callToAction, @NonNull TextView headline, @NonNull ImageView icon,
      @NonNull MediaView media, @NonNull RatingBar stars, @NonNull NativeAdView nativeAd) {
    this.rootView = rootView;
    this.advertiser = advertiser;
    this.callToAction = callToAction;
    this.headline = headline;
    this.icon = icon;
    this.media = media;
    this.stars = stars;
    this.nativeAd = nativeAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdNativeAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdNativeAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating with attach false keeps the returned view as the layout
    // root, which bind needs. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ad_native_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdNativeAlbumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Lookups follow the order below with ad_view last, so a layout missing both ad_icon and
    // ad_view reports ad_icon.
    missingId: {
      id = R.id.ad_advertiser;
      TextView advertiser = ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView nativeAd = ViewBindings.findChildViewById(rootView, id);
      if (nativeAd == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a LinearLayout.
      return new ItemAdNativeAlbumBinding((LinearLayout) rootView, advertiser, callToAction,
          headline, icon, media, stars, nativeAd);
    }
    // getResourceName turns the numeric id into its resource name, so the error names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
