/*
 * Wraps one Unity banner inside a FrameLayout supplied by the caller. loadBanner replaces any
 * earlier banner, starts the load and attaches the new view at once. The load callbacks later
 * decide whether the container is shown: success shows it only when visible is true, and failure
 * hides it. Loads, failures and clicks are reported to Analytics.
 */
package com.gallatra.musicplayer.ads.unity

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.gallatra.musicplayer.utils.Analytics
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

/**
 * width and height default to 320 by 50 and go straight into UnityBannerSize; visible lets a
 * caller load a banner while keeping its container hidden.
 */
class UnityBannerAdView(
    private val adContainer: FrameLayout,
    private val width: Int = 320,
    private val height: Int = 50,
    private val visible: Boolean = true,
) : BannerView.IListener {

    /**
     * Holds the current banner so that the next loadBanner call can destroy it before creating its
     * replacement.
     */
    private var bannerView: BannerView? = null

    fun loadBanner(activity: Activity?) {
        if (activity != null) {
            // Destroying the old banner first keeps one live banner per wrapper; removeAllViews
            // below also detaches its view from the container.
            bannerView?.destroy()
            bannerView = BannerView(
                activity,
                UnityAdsInitializer.bannerPlacementId,
                UnityBannerSize(width, height)
            )
            // The listener is set before load() so that the result callbacks come back to this
            // wrapper.
            bannerView?.listener = this
            bannerView?.load()
            val paramsBanner = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                this.gravity = Gravity.CENTER_HORIZONTAL
            }
            bannerView?.layoutParams = paramsBanner
            // The container is cleared before adding, so repeated calls leave a single banner
            // child.
            adContainer.removeAllViews()
            adContainer.addView(bannerView)
        }
    }

    override fun onBannerLoaded(view: BannerView?) {
        Log.d("tttt", "Unity onBannerLoaded")
        // Keeps the view reported by the SDK as the current banner.
        bannerView = view
        view?.run {
            isEnabled = true
            adContainer.visibility = if (visible) View.VISIBLE else View.GONE
            Analytics.logUnityBannerLoaded()
        }
    }

    override fun onBannerFailedToLoad(view: BannerView?, errorInfo: BannerErrorInfo?) {
        Log.d("tttt", "Unity onBannerFailedToLoad")
        adContainer.visibility = View.GONE
        Analytics.logUnityBannerLoadFailed()
    }

    override fun onBannerClick(view: BannerView?) {
        Analytics.logUnityBannerClick()
    }

    override fun onBannerLeftApplication(view: BannerView?) {
    }

    override fun onBannerShown(view: BannerView?) {
    }
}
