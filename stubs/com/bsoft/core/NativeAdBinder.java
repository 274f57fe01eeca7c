// Stand-in for the maker's com.bsoft.core.NativeAdBinder (ad library, not fetched), written from its call
// site in NativeAdManager: hands a loaded native ad to its view. The Google Mobile Ads stand-in never
// delivers an ad, so this only runs if a real one is ever passed in.
package com.bsoft.core;

import android.view.View;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBinder {
    private NativeAdBinder() {
    }

    /** Registers the ad with the view and shows it; the media view is shown only when showMedia is true. */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean showMedia) {
        MediaView mediaView = adView.getMediaView();
        if (mediaView != null) {
            mediaView.setVisibility(showMedia ? View.VISIBLE : View.GONE);
        }
        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
    }
}
