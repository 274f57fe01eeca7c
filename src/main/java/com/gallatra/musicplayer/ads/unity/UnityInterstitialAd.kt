/*
 * Keeps one Unity interstitial ready and shows it on demand, gated by an unlock check, a 10-second
 * cooldown and the load state. load() clears the ready flag and requests an ad; onUnityAdsAdLoaded
 * sets the flag and stores the placement id that showAd needs. Each show consumes the flag
 * atomically. When the show ends or fails, the nested listener clears the id and loads the next
 * ad. Every path in showAd that shows nothing still calls the caller's onAdClosed, so callers
 * continue the same way on either result.
 */
package com.gallatra.musicplayer.ads.unity

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.gallatra.musicplayer.MyApplication
import com.gallatra.musicplayer.ads.AdsFacade
import com.gallatra.musicplayer.utils.Analytics
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import java.util.concurrent.atomic.AtomicBoolean

class UnityInterstitialAd private constructor() : IUnityAdsLoadListener {

    /**
     * Non-null only after a successful load, and reset to null after each show, so a spent ad is
     * never shown again.
     */
    private var placementId: String? = null

    private object SingletonHolder {
        val unityInterstitialAd = UnityInterstitialAd()
    }

    companion object {
        @JvmStatic
        fun getInstance(): UnityInterstitialAd {
            return SingletonHolder.unityInterstitialAd
        }

        private const val adCooldownMillis = 10000L
    }

    /**
     * Forwards show events to Analytics. On both completion and failure it tells the caller the ad
     * closed and starts the next load.
     */
    class InterstitialShowListener(
        private val listener: AdListener?,
        private val ad: UnityInterstitialAd,
    ) : IUnityAdsShowListener {

        override fun onUnityAdsShowStart(placementId: String?) {
            Analytics.logUnityInterstitialShowStart()
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            Analytics.logUnityInterstitialClick()
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?,
        ) {
            // Only completion starts the cooldown; a failure leaves lastShowTime unchanged, so the
            // next showAd is not held back.
            ad.lastShowTime = System.currentTimeMillis()
            AdsFacade.preloadAds()
            listener?.onAdClosed()
            ad.placementId = null
            ad.load()
        }

        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?,
        ) {
            Analytics.logUnityInterstitialShowFailed()
            listener?.onAdClosed()
            ad.placementId = null
            ad.load()
        }

    }

    /**
     * Ready flag set by a successful load; showAd's compareAndSet lets only one caller use each
     * loaded ad.
     */
    private val loaded = AtomicBoolean(false)

    fun showAd(activity: Activity?, listener: AdListener? = null): Boolean {
        if (MyApplication.isUnlocked()) {
            listener?.onAdClosed()
            return false
        }
        // Example: the last show was at 100000 ms and the call comes at 105000 ms, so 5000 < 10000
        // and no ad is shown. lastShowTime starts at 0, so the first call passes.
        if (System.currentTimeMillis() - lastShowTime < adCooldownMillis) {
            listener?.onAdClosed()
            return false
        }
        if (activity == null) {
            listener?.onAdClosed()
            return false
        }
        val _placementId = placementId
        // No id means nothing has loaded yet, so a load is requested for a later call.
        if (_placementId == null) {
            listener?.onAdClosed()
            load()
            return false
        }
        // compareAndSet(true, false) checks and consumes the flag in one step; if two calls race,
        // only one of them gets true and shows.
        return if (loaded.compareAndSet(true, false)) {
            UnityAds.show(
                activity,
                _placementId,
                UnityAdsShowOptions(),
                InterstitialShowListener(listener, this)
            )
            true
        } else {
            listener?.onAdClosed()
            false
        }
    }

    fun preload() {
        load()
    }

    /**
     * Starts the cooldown window from now without showing anything.
     */
    fun updateLastShowTime() {
        lastShowTime = System.currentTimeMillis()
    }

    private fun load() {
        // The flag is reset before requesting, so a stale true cannot allow a show while the new
        // request is pending.
        loaded.set(false)
        UnityAds.load(UnityAdsInitializer.interstitialPlacementId, this)
    }

    private var lastShowTime: Long = 0

    override fun onUnityAdsAdLoaded(placementId: String?) {
        loaded.set(true)
        if (placementId != null) {
            this.placementId = placementId
            Analytics.logUnityInterstitialLoaded(placementId)
        }
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String?,
        error: UnityAds.UnityAdsLoadError?,
        message: String?,
    ) {
        // placementId is left as it was, but with loaded false showAd still declines to show.
        loaded.set(false)
        Analytics.logUnityInterstitialLoadFailed()
    }

}
