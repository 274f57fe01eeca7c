/*
 * Routes the app's ad requests to separate managers: banners go through AdBannerHelper with a
 * Unity banner as fallback, interstitials through InterstitialAdManager, and rewarded ads through
 * RewardedAdManager. Banner calls return early when MyApplication.isUnlocked() is true. A rewarded
 * request loads first and then calls showRewarded from both the loaded and the failed callback.
 * RewardedCallback turns the full-screen events into UserEarnedCallback calls.
 */
package com.gallatra.musicplayer.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.bsoft.core.adv2.RewardedAds.UserEarnedCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.gallatra.musicplayer.MyApplication
import com.gallatra.musicplayer.ads.bads.InterstitialAdManager
import com.gallatra.musicplayer.ads.bads.NativeAdManager
import com.gallatra.musicplayer.ads.bads.RewardedAdListener
import com.gallatra.musicplayer.ads.bads.RewardedAdManager
import com.gallatra.musicplayer.ads.unity.UnityBannerAdView
import com.gallatra.musicplayer.utils.RemoteConfigUtils

object AdsFacade {
    private fun showRewarded(
        activity: Activity?,
        listener: UserEarnedCallback?,
        rewardedAdManager: RewardedAdManager
    ) {
        // The wrapper reads the manager's rewardEarned flag only when the ad is dismissed, so the
        // reward is reported after the ad closes and not when it is earned.
        rewardedAdManager.show(activity, RewardedCallback(rewardedAdManager, listener))
    }

    /**
     * Starts loading interstitial and native ads.
     *
     * @param context The application or activity context.
     */
    @JvmStatic
    fun initAds(context: Context?) {
        InterstitialAdManager.preloadInterstitial(context)
        NativeAdManager.loadAds(context)
    }

    /**
     * Shows a banner in the container unless ads are disabled.
     *
     * @param container banner container.
     */
    fun showBanner(activity: Activity?, container: FrameLayout?) {
        // When unlocked, this returns before any banner code runs, even if the activity and
        // container are valid.
        if (MyApplication.isUnlocked()) return
        if (activity != null && container != null) {
            AdBannerHelper.show(activity, container, false, false)
        }
    }

    /**
     * Shows a banner in the container, collapsible if remote config allows it,
     * unless ads are disabled.
     *
     * @param container banner container.
     * @param collapsiblePositionType position of the collapsible banner
     */
    @JvmStatic
    fun showCollapsibleBanner(
        activity: Activity?,
        container: FrameLayout?,
        collapsiblePositionType: AdPosition = AdPosition.NONE
    ) {
        val unlocked = MyApplication.isUnlocked()
        if (unlocked) return
        // Remote config decides whether the banner is collapsible; collapsiblePositionType is
        // passed along either way.
        val useCollapsible = RemoteConfigUtils.useCollapsibleBanner()
        if (activity != null && container != null) {
            // Because of the early return above, the unlocked argument passed here is always
            // false.
            AdBannerHelper.show(activity,
                container,
                useCollapsible,
                unlocked,
                collapsiblePositionType)
        }
    }

    /**
     * Loads an ADMOB banner into the container and falls back to a Unity banner
     * when it fails to load.
     *
     * @param container banner container.
     * @param needCheckTime when true nothing is loaded
     */
    @JvmStatic
    fun loadInterstitialOrBanner(
        activity: Activity?, container: FrameLayout?, needCheckTime: Boolean = false
    ) {
        // With needCheckTime true nothing loads, so the BannerAdView constructor below only ever
        // receives false.
        if (needCheckTime) return

        if (activity != null) {
            val bannerAdView = BannerAdView(activity, container, needCheckTime)
            bannerAdView.load(listener = object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // The Unity fallback needs the container; a null container means a failed load
                    // shows nothing.
                    if (container != null) {
                        UnityBannerAdView(container).loadBanner(activity)
                    }
                }
            })
        }
    }

    /**
     * Shows an interstitial advertisement.
     */
    @JvmStatic
    fun showInterstitial(
        activity: Activity?, listener: AdListener? = null, needCheckTime: Boolean = false
    ): Boolean {
        // Returns whatever showIfAllowed reports, so callers can tell whether an interstitial was
        // shown.
        return InterstitialAdManager.showIfAllowed(activity, listener, needCheckTime)
    }

    @JvmStatic
    fun showRewardedAd(activity: Activity?, listener: UserEarnedCallback? = null): Boolean {
        // Each call starts a new load; nothing here reuses a previously loaded rewarded ad.
        RewardedAdManager.load(activity, object : RewardedAdListener {
            override fun onClosed() {
                // A close before showing is reported to the listener as a failure with code -99.
                listener?.onRewardedAdFailed("BRewardedAdFailed", -99)
            }

            override fun onLoaded(
                bRewardedAd: RewardedAdManager,
                adManagerInterstitialAd: RewardedAd
            ) {
                showRewarded(activity, listener, bRewardedAd)
            }

            override fun onFailed(bRewardedAd: RewardedAdManager, placementId: String) {
                // The failed case also goes on to showRewarded with the manager it received.
                showRewarded(activity, listener, bRewardedAd)
            }
        })

        // Always returns true, whatever the load outcome; callers learn the result only through
        // the listener.
        return true
    }

    @JvmStatic
    fun preloadAds() {
        InterstitialAdManager.preloadAds()
    }

    class RewardedCallback(
        private val rewardedAd: RewardedAdManager, private val listener: UserEarnedCallback?
    ) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            // onUserEarnedReward always comes before onAdClosed, so listeners can grant the reward
            // before they react to the close.
            if (rewardedAd.rewardEarned) {
                listener?.onUserEarnedReward()
            }
            listener?.onAdClosed("BRewardedAd_onAdDismissedFullScreenContent")
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // A show failure calls only onAdShowFailed; onAdClosed is not called on this path.
            listener?.onAdShowFailed("BRewardedAd_ShowFailed")
        }
    }
}
