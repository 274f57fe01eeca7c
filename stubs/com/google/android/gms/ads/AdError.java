// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads, not served by the registry and not
// rebuilt here): an ad error with code, message and domain, which the app only passes on.
package com.google.android.gms.ads;

public class AdError {
    /**
     * Keeps none of its arguments, unlike the real AdError.
     */
    public AdError(int code, String message, String domain) {
    }
}
