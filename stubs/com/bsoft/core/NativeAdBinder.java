// Stand-in for the maker's com.bsoft.core.NativeAdBinder (ad library, not fetched), written from its call
// site in NativeAdManager: hands a loaded native ad to its view. The Google Mobile Ads stand-in never
// delivers an ad, so there is never one to bind.
package com.bsoft.core;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBinder {
    private NativeAdBinder() {
    }

    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean showMedia) {
    }
}
