// Stand-in for com.btbapps.core.AdsManager (the maker's own ad SDK, not published and not rebuilt here):
// it holds no interstitial, so nothing is shown; written from the calls in IntroActivity.
package com.btbapps.core

import android.app.Activity
import android.util.Log

object AdsManager {
    private const val TAG = "AdsManager"

    /** Shows a loaded interstitial unless loadedAds (ad-free) is set. None is ever loaded here. */
    @JvmStatic
    fun showInterstitial(activity: Activity, loadedAds: Boolean) {
        if (loadedAds) return
        Log.d(TAG, "showInterstitial: no ad loaded")
    }

    /** Shows the interstitial preloaded while a loading screen was up. None is ever preloaded here. */
    @JvmStatic
    fun showPendingInterstitial(activity: Activity) {
        Log.d(TAG, "showPendingInterstitial: no ad pending")
    }
}
