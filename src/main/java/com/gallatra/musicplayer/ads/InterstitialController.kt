package com.gallatra.musicplayer.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.ads.unity.UnityInterstitialAd
import java.util.concurrent.atomic.AtomicBoolean

/**
 * For a request that passes the checks, onShow is followed by exactly one onFinish: from the
 * timeout, a load failure, dismissal or show failure.
 */
class InterstitialController(
    private val activity: Activity?, private val fragControl: FragmentControl
) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so removeCallbacks removes the same Runnable that postDelayed queued.
     */
    private val timeoutAction = Runnable { handleTimeout() }

    /** Time the last ad was dismissed; starts at the creation time. */
    var lastShownTime = System.currentTimeMillis()

    /** Finishes the request if it is still open when the timeout runs. */
    private fun handleTimeout() {
        // Whichever of the timeout or the load result runs first wins. The loser is a no-op, so a
        // late timeout cannot finish twice.
        if (resolved.compareAndSet(false, true)) {
            fragControl.onFinish()
        }
    }

    /**
     * 8 seconds from load start before the request is given up.
     */
    private val timeoutMs = 8000L

    /** Has the current request already been resolved? */
    private val resolved = AtomicBoolean(false)


    /**
     * Detect when interstitial ads have been dismissed.
     *
     * When dismissed, store the time.
     */
    private class DismissCallback(private val controller: InterstitialController) :
        FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            controller.fragControl.onFinish()
            // Updated only on dismissal. A show failure leaves the old time, so the next request
            // is not throttled.
            controller.lastShownTime = System.currentTimeMillis()
            AdsFacade.preloadAds()

            UnityInterstitialAd.getInstance().updateLastShowTime()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            controller.fragControl.onFinish()
        }
    }

    /** Load an interstitial ADMOB ad and show it once loaded
     *
     * @param activity fragment's activity context
     */
    private fun loadInterstitial(activity: Activity) {
        val adUnitId = activity.getString(R.string.full_ad_id)
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    if (resolved.compareAndSet(false, true)) {
                        handler.removeCallbacks(timeoutAction)

                        interstitialAd.fullScreenContentCallback = DismissCallback(this@InterstitialController)
                        interstitialAd.show(activity)
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (resolved.compareAndSet(false, true)) {
                        handler.removeCallbacks(timeoutAction)
                        fragControl.onFinish()
                    }
                }
            })
    }

    /*
     * Attempt to display an ad.
     *
     * Loads and displays an interstitial ADMOB ad.
     */
    private fun tryShowAd() {
        // Example: dismissed at 100000 ms and requested at 115000 ms gives 15000 ≤ 20000, so the
        // request is skipped. A new controller also skips for its first 20 s.
        if (activity == null || System.currentTimeMillis() - lastShownTime <= RELOAD_INTERVAL_MS) {
            fragControl.onSkip()
            return
        }
        // Reset so this new request can be resolved once by a load result or the timeout.
        resolved.set(false)
        fragControl.onShow()
        loadInterstitial(activity)
        // Posted after the load starts. If a result has already arrived, the resolved flag makes the
        // timeout a no-op.
        handler.postDelayed(timeoutAction, timeoutMs)
    }

    /*
     * Request the display of an advertisement
     *
     * Skips right away when needCheckTime is true, otherwise
     * goes on with @InterstitialController.tryShowAd
     */
    fun request(needCheckTime: Boolean) {
        if (needCheckTime) fragControl.onSkip()
        else tryShowAd()
    }

    /**
     * Fragment Control interface
     *
     * This allows @request to work with any type of advertisement.
     */
    abstract class FragmentControl {
        abstract fun onSkip()
        abstract fun onShow()
        /**
         * By default, finishing behaves like skipping.
         */
        open fun onFinish() {
            onSkip()
        }
    }

    companion object {
        /*
         * Minimum time since the last dismissed ad before another one is loaded.
         */
        const val RELOAD_INTERVAL_MS = 20000L
    }
}
