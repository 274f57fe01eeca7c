// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads, not served by the registry and
// not rebuilt here): only named as the key of a request's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
