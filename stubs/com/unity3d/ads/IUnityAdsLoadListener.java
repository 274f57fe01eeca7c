// Stand-in for com.unity3d.ads.IUnityAdsLoadListener (Unity Ads public API, not served by the registry and
// not rebuilt here).
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
