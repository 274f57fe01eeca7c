/*
 * Keeps one cached interstitial, loads it on request and shows it no more often than a remotely
 * configured cooldown allows. Callers use the companion's static functions, which all reach one
 * shared instance. showWithCooldown checks the cooldown, then showInterstitial either shows the
 * cached ad or starts a load. When a show ends or fails, the ad is dropped and another load
 * begins, and dismissal stamps lastShownTime, which the cooldown checks read. The listener's
 * onAdClosed is the one signal callers get, whether the ad was shown, skipped or unavailable.
 */
package com.gallatra.musicplayer.ads.bads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.utils.Analytics
import com.gallatra.musicplayer.utils.RemoteConfigUtils
import java.util.concurrent.atomic.AtomicLong

class InterstitialAdManager private constructor() {
    private var interstitialAd: AdManagerInterstitialAd? = null
    private val handler = Handler(Looper.getMainLooper())

    private val adCache = HashMap<String, String>()

    /** Application context of the last load, for reloads asked without one (preloadAds). */
    private var appContext: Context? = null

    /**
     * Wall-clock time of the last dismissal or markShown call; starting at zero lets the first
     * cooldown check pass.
     */
    private val lastShownTime: AtomicLong = AtomicLong(0L)

    fun isCooldownElapsed(): Boolean {
        val now = System.currentTimeMillis()
        return now - lastShownTime.get() >= RemoteConfigUtils.getTimeToShowFullAdMillis()
    }

    fun loadAd(context: Context?) {
        loadInterstitial(context)
    }

    fun showWithCooldown(
        activity: Activity?,
        listener: AdListener? = null,
        force: Boolean = false,
        ignore: Boolean = false
    ): Boolean {
        val now = System.currentTimeMillis()

        // Example: with a 60000 ms cooldown and a dismissal at time t, a call at t + 20000 falls
        // inside the window, so the listener is closed and true is returned as if the ad had run;
        // ignore skips this check.
        if (now - lastShownTime.get() < RemoteConfigUtils.getTimeToShowFullAdMillis() && !ignore) {
            listener?.onAdClosed()
            return true
        }

        val shown = showInterstitial(activity, listener, force)
        // False means no ad was cached and a load was just started, so the caller still gets its
        // close signal here.
        if (!shown) listener?.onAdClosed()
        return shown
    }

    private fun loadInterstitial(context: Context?) {
        if (context == null) return
        // Stored so preloadAds can reload later without being handed a context.
        appContext = context.applicationContext
        val adRequest = AdManagerAdRequest.Builder().build()
        val adUnitId = context.getString(R.string.full_ad_id)
        AdManagerInterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdLoaded(
                    interstitialAd: AdManagerInterstitialAd
                ) {
                    this@InterstitialAdManager.interstitialAd =
                        interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                }
            })
    }


    private fun showInterstitial(
        activity: Activity?,
        listener: AdListener?,
        force: Boolean = false
    ): Boolean {
        // force or a missing activity skips the ad entirely but still reports closed and counts as
        // shown.
        if (force || activity == null) {
            listener?.onAdClosed()
            return true
        }

        val ad = interstitialAd
        if (ad == null) {
            // The activity starts the next load; returning false makes showWithCooldown close the
            // listener.
            loadInterstitial(activity)
            return false
        }

        // The callback is attached before show so that dismissal and failure both clear the cached
        // ad and trigger a reload.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdClicked() {
                Bundle().apply {
                    putString("from", interstitialPlacement)
                }.also {
                    Analytics.logEventWithBundle("ad_clicked_interstitial", it)
                }
            }

            override fun onAdDismissedFullScreenContent() {
                // The cooldown is measured from dismissal, not from when the ad appeared.
                lastShownTime.set(System.currentTimeMillis())
                // Each loaded ad is shown once; clearing it before reloading keeps a later
                // showInterstitial from reaching a spent ad.
                interstitialAd = null
                listener?.onAdClosed()
                loadInterstitial(activity)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                interstitialAd = null
                listener?.onAdClosed()
                loadInterstitial(activity)
            }
        }
        interstitialAd?.show(activity)
        return true
    }

    private object SingletonHolder {
        val instance = InterstitialAdManager()
    }

    companion object {
        /**
         * Set by callers before a show and read only when the ad is clicked, to tag the click
         * event.
         */
        var interstitialPlacement = "unknown"

        private val priorityAdUnits = listOf(
            "HigheCPM_Interstitial_Unity_High",
            "HigheCPM_Interstitial_Unity_Med",
            "HigheCPM_Interstitial_Unity_Low",
            "Interstitial_Android"
        )

        @JvmStatic
        fun getInstance(): InterstitialAdManager {
            return SingletonHolder.instance
        }

        @JvmStatic
        fun preloadInterstitial(context: Context?) {
            getInstance().loadAd(context)
        }

        @JvmStatic
        fun showIfAllowed(
            activity: Activity?,
            listener: AdListener? = null,
            ignore: Boolean = false
        ): Boolean {
            // Positionally, ignore is passed into showWithCooldown's force parameter, so the
            // cooldown check always applies on this path.
            return getInstance().showWithCooldown(activity, listener, ignore)
        }

        @JvmStatic
        fun forceShow(
            activity: Activity?,
            listener: AdListener? = null,
            ignore: Boolean = false
        ): Boolean {
            // The fourth argument here is showWithCooldown's ignore, so the cooldown is skipped,
            // while this method's ignore is passed as force, which when true closes the listener
            // without showing.
            return getInstance().showWithCooldown(activity, listener, ignore, true)
        }

        @JvmStatic
        fun setLastShownTime(time: Long) {
            // A future or negative time is replaced by now, which starts a full cooldown; a valid
            // past time keeps whatever part of the window remains.
            if (time > System.currentTimeMillis() || time < 0) {
                getInstance().lastShownTime.set(System.currentTimeMillis())
            } else getInstance().lastShownTime.set(time)
        }

        /** Reloads with the context of the last load; does nothing before the first load. */
        @JvmStatic
        fun preloadAds() {
            getInstance().loadAd(getInstance().appContext)
        }

        @JvmStatic
        fun markShown() {
            // Starts the cooldown without a show, holding back showWithCooldown until the
            // configured time passes.
            getInstance().lastShownTime.set(System.currentTimeMillis())
        }
    }
}
