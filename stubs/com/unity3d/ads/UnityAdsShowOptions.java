// Stand-in for com.unity3d.ads.UnityAdsShowOptions (Unity Ads public API, not served by the registry and
// not rebuilt here): the app passes it empty.
package com.unity3d.ads;

public class UnityAdsShowOptions {
    public UnityAdsShowOptions() {
    }
}
