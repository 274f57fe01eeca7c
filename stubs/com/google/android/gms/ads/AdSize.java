// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads, not served by the registry and not
// rebuilt here): a banner size, which the app only hands to the AdView (no ad is ever drawn in it).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the width; the real SDK sizes the banner from it.
        return new AdSize();
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
