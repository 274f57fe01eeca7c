// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (Google Mobile Ads, not served by the registry and
// not rebuilt here): a plain container, so that layouts naming it inflate.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
