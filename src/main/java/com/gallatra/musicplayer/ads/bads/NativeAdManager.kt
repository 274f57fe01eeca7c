/*
 * Holds a pool of loaded native ads, each stamped with its arrival time, and binds a randomly
 * chosen one into a NativeAdView on request. Picking from an empty pool returns null and schedules
 * a load. Picking an entry older than two minutes removes it and schedules one replacement, while
 * still handing back the old ad this time. Loads need an Activity context. Each delivered ad is
 * appended under a lock on the list, the same lock that picks take.
 */
package com.gallatra.musicplayer.ads.bads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bsoft.core.NativeAdBinder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.utils.Analytics
import kotlin.random.Random

class NativeAdManager private constructor() {
    class NativeAdListener : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        }
    }

    /**
     * Picks do not remove fresh entries, so the same ad can be bound into several views.
     */
    private val nativeAds = ArrayList<Pair<NativeAd, Long>>()
    private val random = Random(System.currentTimeMillis())
    private val handler = Handler(Looper.getMainLooper())


    /* ================= PICK + RELOAD ================= */

    private fun pickNativeAd(context: Context?): NativeAd? {
        return synchronized(nativeAds) {
            try {
                if (nativeAds.isEmpty()) {
                    // Posting to the main looper defers the load until after this pick has
                    // returned and released the lock.
                    handler.postDelayed({
                        loadAfterEmpty(context)
                    }, 500)
                    return@synchronized null
                }

                // Selection is uniform over the pool, so with three cached ads each has a
                // one-in-three chance per call.
                val index = random.nextInt(nativeAds.size)
                val entry = nativeAds[index]

                val now = System.currentTimeMillis()

                if (now - entry.second > MAX_AGE_MILLIS) {
                    // The expired ad is still returned below; only later picks stop seeing it.
                    // Example: an ad that arrived at t and is picked at t + 150000 exceeds 120000,
                    // so it is dropped and one new ad requested.
                    nativeAds.removeAt(index)
                    handler.postDelayed({
                        reloadAfterExpired(context)
                    }, 500)
                }
                return@synchronized entry.first
            } catch (_: Exception) {
                return@synchronized null
            }
        }
    }

    private fun reloadAfterExpired(context: Context?) {
        loadNativeAds(context, 1)
        Analytics.logEvent("load_more_native_ad")
    }

    private fun loadAfterEmpty(context: Context?) {
        loadNativeAds(context, PRELOAD_COUNT)
        Analytics.logEvent("load_more_native_ad")
    }


    /* ================= LOADING ================= */

    private fun loadNativeAds(context: Context?, count: Int) {
        // Contexts that are not an Activity are ignored, so a call with an application context
        // loads nothing.
        if(context ==null || context !is Activity) return
        val adUnitId = context.getString(R.string.ad_native_advanced_id)

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd ->
                addNativeAd(nativeAd)
            }
            .withAdListener(NativeAdListener())
            .build()

        // loadAds requests several ads in one call; with PRELOAD_COUNT at 1, every load in this
        // file takes the single-ad branch.
        if (count > 1) {
            adLoader.loadAds(AdManagerAdRequest.Builder().build(), count)
        } else {
            adLoader.loadAd(AdManagerAdRequest.Builder().build())
        }
        Analytics.logEvent("load_native_ad")
    }

    private fun addNativeAd(ad: NativeAd?) {
        synchronized(nativeAds) {
            ad?.let {
                // The arrival timestamp is what pickNativeAd compares against MAX_AGE_MILLIS.
                nativeAds.add(Pair(it, System.currentTimeMillis()))
            }
        }
    }

    private object SingletonHolder {
        val instance = NativeAdManager()
    }

    companion object {
        private const val PRELOAD_COUNT = 1

        // Maximum age before considering an ad outdated
        private const val MAX_AGE_MILLIS = 2 * 60_000

        @JvmStatic
        private fun getSingleton(): NativeAdManager {
            return SingletonHolder.instance
        }


        @JvmStatic
        fun loadAds(context: Context?) {
            getSingleton().loadNativeAds(context, 1)
        }

        @JvmStatic
        fun getNativeAd(context: Context): NativeAd? {
            return getSingleton().pickNativeAd(context)
        }

        @JvmStatic
        fun isEmpty(): Boolean {
            // Reads the list without taking the lock that picks and arrivals use.
            return getSingleton().nativeAds.isEmpty()
        }

        @JvmStatic
        fun populateAdView(
            context: Context?, adView: NativeAdView, hide: Boolean, showMedia: Boolean = true
        ): Boolean {
            // hide wins over any cached ad and leaves the pool untouched.
            if (hide) {
                adView.visibility = View.GONE
                return false
            }
            // A null result has already scheduled a load, so a later call may find an ad.
            val nativeAd = getSingleton().pickNativeAd(context)
            if (nativeAd != null) {
                // The frame stays hidden in the layout until an ad is bound into it.
                adView.visibility = View.VISIBLE
                NativeAdBinder.populateNativeAdView(nativeAd, adView, showMedia)
                return true
            }
            adView.visibility = View.GONE
            return false
        }
    }
}
