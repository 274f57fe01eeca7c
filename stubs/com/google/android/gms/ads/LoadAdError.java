// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads, not served by the registry and not
// rebuilt here). The stand-in ad classes hand one to every load callback: code 3 (no fill), "no ad".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
