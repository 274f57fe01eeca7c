/*
 * Loads one Ad Manager interstitial per instance and keeps it so it can be shown later through a
 * wrapped callback. The companion's loadInterstitial creates an instance and calls loadAd, which
 * resets the reported flag and attempt count inherited from BaseAdManager, stores the listener,
 * starts the request and, when useTimeout is true, posts timeoutTask. The first result to set
 * reported wins: a successful load cancels the timeout and hands the instance and the ad to the
 * listener, which can then call show. LoggingCallback forwards each full-screen event to the
 * caller's callback and adds analytics and a preload after dismissal.
 */
package com.gallatra.musicplayer.ads.bads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.ads.AdsFacade
import com.gallatra.musicplayer.utils.Analytics

/**
 * Because the constructor is private, instances come only from the companion's loadInterstitial.
 */
class AdManagerInterstitial private constructor(useTimeout: Boolean = true) :
    BaseAdManager(AdType.InterstitialAd, useTimeout) {
    private val adTag = "BInterstitialAd"

    /**
     * Null until a load succeeds, and null again after clearCallback.
     */
    private var interstitialAd: AdManagerInterstitialAd? = null

    private fun loadAd(context: Context?, loadCallback: BInterstitialListener) {
        reported.set(false)
        attempts.set(0)
        callback = loadCallback
        requestAd(context)
        // The timeout is posted after requestAd, even when requestAd returned early on a null
        // context.
        if (useTimeout) {
            handler.postDelayed(timeoutTask, timeoutMillis)
        }
    }

    private fun requestAd(
        context: Context?
    ) {
        if (context == null) return
        val adUnitId = context.getString(R.string.full_ad_id)
        val adRequest = AdManagerAdRequest.Builder().build()

        AdManagerInterstitialAd.load(context,adUnitId,adRequest,object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                // The ad is stored even when reported is already true, so it can still be shown
                // although the callback is not told again.
                this@AdManagerInterstitial.interstitialAd = interstitialAd
                    if (reported.compareAndSet(false, true)) {
                        if (useTimeout) {
                            handler.removeCallbacks(timeoutTask)
                        }
                        // If the stored callback is not a BInterstitialListener, the ad is kept
                        // but no one is notified.
                        val loadCallback = callback as? BInterstitialListener
                        if (loadCallback != null) {
                            loadCallback.onLoaded(this@AdManagerInterstitial, interstitialAd)
                        }
                    }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // onLoadFailed is inherited; the analytics event is logged after it has run.
                onLoadFailed()
                Analytics.logEvent("AdmobInter_FailedToLoad")
            }
        })
    }

    private fun showAd(
        activity: Activity,
        fullScreenContentCallback: FullScreenContentCallback
    ): Boolean {
        val ad = interstitialAd

        if (ad == null) {
            // A missing ad is reported to the caller's callback right away with code -95, before
            // show returns false.
            val adError = AdError(-95, "adManagerInterstitialAd = NULL", "InterstitialAd")
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(adError)
            return false
        }

        // Wrapping makes sure dismissal triggers a preload and impressions and show failures are
        // logged.
        ad.fullScreenContentCallback = LoggingCallback(fullScreenContentCallback)
        interstitialAd?.show(activity)
        return true
    }

    override fun clearCallback() {
        super.clearCallback()
        // Dropping the ad means a later show fails with code -95 instead of showing a stale ad.
        interstitialAd = null
    }

    fun show(
        activity: Activity?,
        fullScreenContentCallback: FullScreenContentCallback
    ): Boolean {
        if (activity == null) {
            // A null activity fails with code -99 through the same callback path as a missing ad.
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(AdError(-99, "Activity = NULL", "Activity"))
            Analytics.logEvent("activity_is_null")

            return false
        }

        return showAd(
                activity,
                fullScreenContentCallback
            )
    }


    class LoggingCallback(private val callback: FullScreenContentCallback) :
        FullScreenContentCallback() {
        override fun onAdClicked() {
            callback.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            // The preload starts before the caller hears about the dismissal.
            AdsFacade.preloadAds()
            callback.onAdDismissedFullScreenContent()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            callback.onAdFailedToShowFullScreenContent(error)
            val bundle = Bundle()
            bundle.putString("type", "Admob")
            Analytics.logEventWithBundle("BInter_FailedToShow", bundle)
        }

        override fun onAdImpression() {
            callback.onAdImpression()
            val bundle = Bundle()
            bundle.putString("type", "Admob")
            Analytics.logEventWithBundle("BInter_impr", bundle)
        }

        /**
         * This event is forwarded without any analytics.
         */
        override fun onAdShowedFullScreenContent() = callback.onAdShowedFullScreenContent()
    }

    companion object {
        @JvmStatic
        fun loadInterstitial(
            context: Context,
            loadCallback: BInterstitialListener,
            useTimeout: Boolean = true
        ) {
            // A new instance per call gives each load its own ad, flags and timeout.
            AdManagerInterstitial(useTimeout).loadAd(context, loadCallback)
        }
    }
}
