// Stand-in for com.google.android.gms.ads.admanager.AdManagerAdRequest (Google Mobile Ads, not served by the
// registry and not rebuilt here).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
