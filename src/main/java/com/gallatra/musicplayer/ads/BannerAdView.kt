/*
 * Wraps a single AdMob banner in a container and keeps the container hidden until an ad loads.
 * Unless lazyLoad is set, the constructor adds a centered, full-width AdView. load waits for the
 * container's layout pass so its width is known, sizes the banner as anchored or inline adaptive,
 * and sends one request. The inner listener shows or hides the container on the result. On failure
 * it also tells the caller's listener and logs to analytics.
 */
package com.gallatra.musicplayer.ads

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.utils.Analytics

class BannerAdView(
        private val activity: Activity,
        private val container: FrameLayout?,
        private val lazyLoad: Boolean = false,
) {
    enum class BannerAdSizeMode {
        Anchored, Inline
    }

    /**
     * Assigned only when lazyLoad is false. load returns early in the lazy case, so that path
     * never reads it uninitialised.
     */
    private lateinit var adView: AdView
    /**
     * The global layout listener fires on every layout pass and is never removed. This flag lets
     * only the first pass set up and load the ad.
     */
    private var adLoaded = false

    init {
        if (!lazyLoad) {
            adView = AdView(activity.applicationContext)
            val adParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            adParams.gravity = Gravity.CENTER_HORIZONTAL
            adView.layoutParams = adParams
            container?.addView(adView)
        }
        // The container starts hidden and is shown only by onAdLoaded.
        container?.visibility = View.GONE
    }

    /**
     * API 30 and above read the window bounds; older versions read display metrics. A 1080 px
     * width at density 3 gives a 360 dp anchored banner.
     */
    private fun computeAdSize(): AdSize {
        val bounds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            windowMetrics.bounds
        } else {
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            val height = dm.heightPixels
            val width = dm.widthPixels
            Rect(0, 0, width, height)
        }

        val viewWidth = container?.width?.toFloat() ?: 0f
        val adWidth = if (viewWidth == 0f) { // If the ad hasn't been laid out, default to the full screen width.
            bounds.width().toFloat()
        } else {
            viewWidth
        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity.applicationContext,
                (adWidth / activity.applicationContext.resources.displayMetrics.density).toInt()
        )
    }

    fun load(
            type: BannerAdSizeMode = BannerAdSizeMode.Anchored,
            listener: AdListener? = null
    ) {
        if (lazyLoad) return
        val adUnitId = activity.getString(R.string.smart_banner_ad_id)
        container?.viewTreeObserver?.addOnGlobalLayoutListener {
            loadAdWhenLaidOut(adUnitId, type, listener)
        }
    }

    private fun loadAdWhenLaidOut(
            adUnitId: String,
            type: BannerAdSizeMode,
            listener: AdListener?
    ) {
        if (adLoaded) {
            return
        }
        adLoaded = true
        adView.adUnitId = adUnitId
        when (type) {
            BannerAdSizeMode.Anchored -> {
                adView.adSize = computeAdSize()
            }
            else -> {
                // Inline mode ignores the container and always asks for a 320 dp wide inline
                // adaptive size.
                adView.adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                        activity.applicationContext, 320
                )
            }
        }
        val adRequest = AdRequest.Builder().build()
        adView.adListener = BannerAdListener(listener)
        adView.loadAd(adRequest)
    }

    /**
     * Declared inner so it can reach the outer container. The caller's listener receives only load
     * failures.
     */
    private inner class BannerAdListener(
            private val listener: AdListener? = null
    ) : AdListener() {
        override fun onAdLoaded() {
            container?.visibility = View.VISIBLE
        }

        override fun onAdClicked() {
            Analytics.logAdClicked()
        }

        override fun onAdClosed() {
        }

        override fun onAdImpression() {
            Analytics.logAdImpression()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            container?.visibility = View.GONE
            listener?.onAdFailedToLoad(error)
            Analytics.logAdFailed()
        }
    }
}
