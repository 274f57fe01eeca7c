/*
 * Binds the ad placeholder layout's root frame, its native ad view and its shimmer view. inflate
 * creates the tree and hands it to bind, which ActivityIntroBinding also calls for its included
 * copy of this layout. Every lookup must succeed, or bind throws naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;

/**
 * Holds the views of layout_native_ad_shimmer: a shimmer placeholder and the native ad view that
 * replaces it once an ad is loaded.
 */
public final class LayoutNativeAdShimmerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private LayoutNativeAdShimmerBinding(@NonNull FrameLayout rootView, @NonNull NativeAdView adView,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.adView = adView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters. Attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_native_ad_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdShimmerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the failure path below can report which view was not
    // found.
    missingId: {
      id = R.id.ad_view;
      NativeAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other root type throws ClassCastException instead of
      // the missing-view exception.
      return new LayoutNativeAdShimmerBinding((FrameLayout) rootView, adView, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
