package com.gallatra.musicplayer.utils

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import com.bsoft.core.NativeAdBinder
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Loads one native ad for a given ad unit into a NativeAdView, with a shimmer placeholder while
 * it loads.
 */
object NativeAdHelper {

    /**
     * With hide set, nothing loads and both views are hidden. Otherwise the shimmer runs until the
     * ad arrives (the ad view then replaces it) or fails (both are hidden).
     */
    @JvmStatic
    fun loadNativeAd(
        activity: Activity,
        shimmer: ShimmerFrameLayout,
        adView: NativeAdView,
        hide: Boolean,
        @StringRes adUnitId: Int
    ) {
        if (hide) {
            shimmer.stopShimmer()
            shimmer.visibility = View.GONE
            adView.visibility = View.GONE
            return
        }
        shimmer.visibility = View.VISIBLE
        shimmer.startShimmer()
        adView.visibility = View.GONE
        val adLoader = AdLoader.Builder(activity, activity.getString(adUnitId))
            .forNativeAd { nativeAd ->
                NativeAdBinder.populateNativeAdView(nativeAd, adView, true)
                shimmer.stopShimmer()
                shimmer.visibility = View.GONE
                adView.visibility = View.VISIBLE
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    shimmer.stopShimmer()
                    shimmer.visibility = View.GONE
                    adView.visibility = View.GONE
                }
            })
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
