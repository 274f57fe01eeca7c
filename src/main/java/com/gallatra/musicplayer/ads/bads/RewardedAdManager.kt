/*
 * Loads and shows one rewarded ad per manager, reporting the load outcome through the race logic
 * of the base class. The companion's load builds a fresh manager per call, so each request has its
 * own flags, timeout and cached ad. The caller receives that manager in onLoaded and later calls
 * show on it. Showing wraps the caller's full-screen callback to add analytics and a preload after
 * dismissal, and sets rewardEarned when the reward listener fires.
 */
package com.gallatra.musicplayer.ads.bads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.ads.AdsFacade
import com.gallatra.musicplayer.utils.Analytics

class RewardedAdManager private constructor(useTimeout: Boolean = true) :
    BaseAdManager(AdType.RewardedAd, useTimeout) {

    /**
     * Set on every successful load, even one that arrives after the timeout reported, so show can
     * still use a late ad.
     */
    private var rewardedAd: RewardedAd? = null


    /* ================= LOAD ================= */

    private fun requestAd(context: Context, listener: RewardedAdListener) {
        // Resetting both flags starts a fresh race between the load, its failure and the timeout.
        // Whichever sets reported first is the one that reports.
        reported.set(false)
        attempts.set(0)
        callback = listener
        loadRewardedAd(context)
        // Without a timeout, only onLoaded or a load failure will ever report to the listener.
        if (useTimeout)
            handler.postDelayed(timeoutTask, timeoutMillis)
    }

    private fun loadRewardedAd(context: Context) {
        val adRequest = AdManagerAdRequest.Builder().build()
        val adUnitId = context.getString(R.string.rewarded_ad_id)
        RewardedAd.load(
            context,
            adUnitId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    // If the timeout already fired, the listener was told closed and is not handed
                    // this ad.
                    if (reported.compareAndSet(false, true)) {
                        if (useTimeout) {
                            handler.removeCallbacks(timeoutTask)
                        }
                        (callback as? RewardedAdListener)?.onLoaded(
                            this@RewardedAdManager,
                            ad
                        )
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Analytics.logEvent("AdmobRewarded_FailedToLoad")
                    // With maxAttempts at 1, this first failure closes the listener and cancels
                    // the pending timeout.
                    onLoadFailed()
                }
            })
    }


    /* ================= SHOW ================= */

    private fun showAd(activity: Activity, fullScreenCallback: FullScreenContentCallback): Boolean {
        // With no loaded ad nothing is shown, and the caller gets false with no callback fired.
        val ad = rewardedAd ?: return false
        /* reset out callback every time */
        rewardedAd?.fullScreenContentCallback = FullScreenCallbackWrapper(fullScreenCallback)
        rewardedAd?.show(activity, object : OnUserEarnedRewardListener {
            override fun onUserEarnedReward(reward: RewardItem) {
                // rewardEarned lives on the base class, so the caller reads it from this manager
                // once the ad is dismissed.
                rewardEarned = true
            }
        })
        return true
    }

    private class FullScreenCallbackWrapper(private val callback: FullScreenContentCallback) :
        FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            callback.onAdDismissedFullScreenContent()
            // The caller's dismissal handler runs before the preload starts.
            AdsFacade.preloadAds()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            callback.onAdFailedToShowFullScreenContent(error)
            Bundle().let {
                it.putString("type", "Admob")
                Analytics.logEventWithBundle("BRewarded_FailedToShow", it)
            }
        }

        override fun onAdShowedFullScreenContent() {
            callback.onAdShowedFullScreenContent()
        }

        override fun onAdImpression() {
            callback.onAdImpression()
            Bundle().let {
                it.putString("type", "Admob")
                Analytics.logEventWithBundle("BRewarded_impr", it)
            }
        }

        override fun onAdClicked() {
            callback.onAdClicked()
        }
    }


    /* ================= PUBLIC API ================= */

    fun show(activity: Activity?, fullScreenContentCallback: FullScreenContentCallback): Boolean {
        // A null activity returns false and leaves the cached ad in place.
        activity ?: return false
        return showAd(activity, fullScreenContentCallback)
    }


    companion object {

        @JvmStatic
        fun load(context: Context?, loadCallback: RewardedAdListener) {
            if (context == null) {
                // Without a context nothing is loaded and no timeout is armed; the listener is
                // closed at once.
                loadCallback.onClosed()
            } else {
                // No manager is shared between requests, so the caller must keep the one passed to
                // onLoaded in order to show its ad.
                val manager = RewardedAdManager()
                manager.requestAd(context, loadCallback)
            }
        }
    }
}
