package com.gallatra.musicplayer.utils

/**
 * Ad switches of the intro screen.
 */
object AdsUtils {
    /**
     * Whether the intro's last page shows an interstitial (after the loading dialog) before the
     * main screen. On by default.
     */
    @JvmStatic
    fun shouldShowInterstitial(): Boolean = true
}
