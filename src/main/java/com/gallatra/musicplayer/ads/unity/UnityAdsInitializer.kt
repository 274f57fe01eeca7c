/*
 * Starts the Unity Ads SDK through one lazily created shared instance. When the SDK reports
 * success, it asks the interstitial singleton to load its first ad; a failure is only logged. The
 * placement ids are public constants, so the banner, interstitial and rewarded classes all load
 * against the same names.
 */
package com.gallatra.musicplayer.ads.unity

import android.content.Context
import android.util.Log
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

class UnityAdsInitializer private constructor() : IUnityAdsInitializationListener {

    companion object {
        @JvmStatic
        fun getInstance(): UnityAdsInitializer {
            // SingletonHolder is a nested object, so the instance is built on the first
            // getInstance call, and JVM class initialization creates it only once across threads.
            return SingletonHolder.initializer
        }

        private const val gameId = "YOUR_UNITY_GAME_ID"
        const val bannerPlacementId = "Banner_Android"
        const val interstitialPlacementId = "Interstitial_Android"
        const val rewardedPlacementId = "Rewarded_Android"
        private const val testMode = false
    }

    private object SingletonHolder {
        val initializer = UnityAdsInitializer()
    }

    fun initialize(context: Context?) {
        // A null context makes this a no-op: no callback fires, so no interstitial is preloaded
        // either.
        if (context != null) {
            UnityAds.initialize(
                context,
                gameId,
                testMode,
                this@UnityAdsInitializer,
            )
        }
    }

    override fun onInitializationComplete() {
        Log.d("ttttt", "Unity onInitializationComplete")
        // This is the only place shown that preloads the interstitial once the SDK is up; later
        // loads come from the interstitial's own show callbacks.
        UnityInterstitialAd.getInstance().preload()
    }

    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError?,
        message: String?
    ) {
        Log.d("ttttt", "Unity onInitializationFailed $message")
    }
}
