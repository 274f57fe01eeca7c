// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads, not served by the registry and
// not rebuilt here). The stand-in AdLoader never delivers one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
