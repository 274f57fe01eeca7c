/*
 * Keeps one Unity rewarded ad loaded and shows it with a reward callback. The stored placement id
 * is the only readiness signal. It is set by a successful load and cleared when a show completes
 * or fails, and each clear triggers the next load. showAd returns true once the show request is
 * handed to the SDK, and onUserEarned runs only when the viewer finished the ad.
 */
package com.gallatra.musicplayer.ads.unity

import android.app.Activity
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

class UnityRewardedAd private constructor() : IUnityAdsLoadListener {

    /**
     * Non-null means an ad has loaded and has not yet been shown.
     */
    private var placementId: String? = null

    private object SingletonHolder {
        val rewardedAd = UnityRewardedAd()
    }

    companion object {
        @JvmStatic
        fun getInstance(): UnityRewardedAd {
            return SingletonHolder.rewardedAd
        }
    }

    fun showAd(activity: Activity?, onUserEarned: () -> Unit): Boolean {
        if (activity == null) return false
        val _placementId = placementId
        // With nothing loaded, it starts a load and returns false; the caller has to try again
        // later.
        if (_placementId == null) {
            load()
            return false
        }
        UnityAds.show(
            activity,
            _placementId,
            UnityAdsShowOptions(),
            object : IUnityAdsShowListener {
                override fun onUnityAdsShowStart(placementId: String?) = Unit

                override fun onUnityAdsShowClick(placementId: String?) {
                }

                override fun onUnityAdsShowComplete(
                    placementId: String?,
                    state: UnityAds.UnityAdsShowCompletionState?,
                ) {
                    // Any state other than COMPLETED gives no reward, but the ad is still reloaded
                    // below.
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        onUserEarned.invoke()
                    }
                    this@UnityRewardedAd.placementId = null
                    load()
                }

                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?,
                ) {
                    this@UnityRewardedAd.placementId = null
                    load()
                }
            })
        // true means the show was requested, not that the reward was earned.
        return true
    }

    fun preload() {
        load()
    }

    private fun load() {
        UnityAds.load(UnityAdsInitializer.rewardedPlacementId, this)
    }

    override fun onUnityAdsAdLoaded(placementId: String?) {
        if (placementId != null) {
            this.placementId = placementId
        }
    }

    /**
     * A load failure leaves placementId as it was; the next showAd call with a null id starts
     * another load.
     */
    override fun onUnityAdsFailedToLoad(
        placementId: String?,
        error: UnityAds.UnityAdsLoadError?,
        message: String?,
    ) {
    }

}
