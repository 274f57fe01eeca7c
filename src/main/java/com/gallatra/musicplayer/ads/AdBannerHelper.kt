/*
 * Loads one AdMob adaptive banner into a FrameLayout placeholder and hides the placeholder when no
 * ad will show. loadBanner creates an AdView sized to the placeholder's width. It builds a request
 * that may ask for a collapsible banner at the top or bottom edge. The view is moved into the
 * placeholder only once onAdLoaded fires. pauseBanner, resumeBanner and destroyBanner act on the
 * AdView held in the field. The static show creates a helper it does not return, so callers of
 * show get no handle for those calls.
 */
package com.gallatra.musicplayer.ads

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.recorder.music.bstech.videoplayer.R
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * The position chosen here decides which collapsible extras, if any, each request carries.
 */
class AdBannerHelper(private val collapsiblePositionType : AdPosition = AdPosition.NONE) {

    private var adView: AdView? = null

    private val tag = "AdsInformation"

    /**
     * Converts pixels to dp for the SDK. With an unlaid-out placeholder on a 1080 px wide screen
     * at density 2.75, 1080 / 2.75 = 392.7, which truncates to 392 dp. The SDK then returns an
     * anchored adaptive height for the current orientation.
     */
    private fun computeAdaptiveSize(activity: Activity, view: FrameLayout): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val adViewWidth: Float = view.width.toFloat()
        // If the ad hasn't been laid out, default to the full screen width.
        var adWidth = if (adViewWidth == 0f) {
            outMetrics.widthPixels.toFloat()
        } else adViewWidth
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (adWidth / density).toInt())
    }


    /**
     * Runs from onAdLoaded. A view can have only one parent, so the AdView is detached from any
     * earlier parent before it is added here.
     */
    private fun inflateBannerAd(adsPlaceHolder: FrameLayout) {
        try {
            if (adView != null) {
                if (adView!!.parent != null) {
                    (adView!!.parent as ViewGroup).removeView(adView)
                }
                adsPlaceHolder.removeAllViews()
                adsPlaceHolder.addView(adView)
            } else {
                // Reached when destroyBanner has cleared the field before the load callback. The
                // placeholder is emptied and hidden.
                adsPlaceHolder.removeAllViews()
                adsPlaceHolder.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            Log.e(tag, "inflateBannerAd: " + e.message)
        }
    }

    fun destroyBanner() {
        try {
            if (adView != null) {
                adView!!.destroy()
            }
            // The field is cleared after destroy, so later pause, resume or inflate calls skip the
            // destroyed view.
            adView = null
        } catch (e: java.lang.Exception) {
            Log.e(tag, "bannerOnPause: " + e.message)
        }
    }

    fun pauseBanner() {
        try {
            if (adView != null) {
                adView!!.pause()
            }
        } catch (e: java.lang.Exception) {
            Log.e(tag, "bannerOnPause: " + e.message)
        }
    }

    fun resumeBanner() {
        try {
            if (adView != null) {
                adView!!.resume()
            }
        } catch (e: java.lang.Exception) {
            Log.e(tag, "bannerOnPause: " + e.message)
        }
    }

    fun loadBanner(
        activity: Activity?,
        adsPlaceHolder: FrameLayout,
        admobAdaptiveIds: String,
        isProPurchased: Boolean
    ) {
        if (activity == null) {
            return
        }

        try {
            // Pro users, or an empty ad unit id, get no request at all. The placeholder is emptied
            // and hidden.
            if (isProPurchased || admobAdaptiveIds.isEmpty()) {
                adsPlaceHolder.removeAllViews()
                adsPlaceHolder.visibility = View.GONE
                return
            }
            // The placeholder is made visible before loading. It stays visible but empty until the
            // ad either loads or fails.
            adsPlaceHolder.visibility = View.VISIBLE
            // Each call replaces the field with a new AdView sized from the placeholder's current
            // width.
            adView = AdView(activity)
            adView!!.adUnitId = admobAdaptiveIds
            adView!!.setAdSize(computeAdaptiveSize(activity, adsPlaceHolder))
            
            val adRequest = when (collapsiblePositionType) {
                AdPosition.NONE -> {
                    AdRequest.Builder()
                        .build()
                }
                AdPosition.BOTTOM -> {
                    // The "collapsible" extra asks AdMob for a banner that expands from the given
                    // edge. The random request id gives each request its own id.
                    val extras = Bundle()
                    extras.putString("collapsible", "bottom")
                    extras.putString("collapsible_request_id", UUID.randomUUID().toString())
                    AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        .build()
                }
                AdPosition.TOP -> {
                    val extras = Bundle()
                    extras.putString("collapsible", "top")
                    extras.putString("collapsible_request_id", UUID.randomUUID().toString())
                    AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        .build()
                }
            }

            adView!!.loadAd(adRequest)
            adView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    Log.d(tag, "admob banner onAdLoaded")
                    inflateBannerAd(adsPlaceHolder)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e(tag, "admob banner onAdFailedToLoad")
                    // On failure only visibility changes, and the AdView is never added to the
                    // placeholder.
                    adsPlaceHolder.visibility = View.GONE
                }

                override fun onAdClosed() {
                    Log.d(tag, "admob banner onAdClosed")
                    super.onAdClosed()
                }

                override fun onAdImpression() {
                    Log.d(tag, "admob banner onAdImpression")
                    super.onAdImpression()
                }

                override fun onAdClicked() {
                    Log.d(tag, "admob banner onAdClicked")
                    super.onAdClicked()
                }
            }
        } catch (e: Exception) {
            adsPlaceHolder.removeAllViews()
            adsPlaceHolder.visibility = View.GONE
            Log.e(tag, e.message.toString())
        }
    }

    companion object {
        @JvmStatic
        fun show(
            activity: Activity,
            adsPlaceHolder: FrameLayout,
            isCollapsible: Boolean = true,
            isProPurchased: Boolean = false,
            collapsiblePositionType: AdPosition = AdPosition.NONE
        ) {
            // isCollapsible picks only the ad unit id. Collapsible extras depend on the position
            // type, so the defaults (true with NONE) use the collapsible unit id with a plain
            // request.
            val admobAdaptiveIds = if (isCollapsible) {
                activity.getString(R.string.admob_collapsible_banner_id)
            } else {
                activity.getString(R.string.smart_banner_ad_id)
            }
            val helper = AdBannerHelper(collapsiblePositionType)
            helper.loadBanner(activity, adsPlaceHolder, admobAdaptiveIds, isProPurchased)
        }
    }
}
