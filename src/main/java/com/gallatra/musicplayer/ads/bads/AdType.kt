/*
 * Holds no data; each constant only chooses which format is loaded.
 */
package com.gallatra.musicplayer.ads.bads

/**
 * Kind of full-screen ad a BaseAdManager loads.
 */
enum class AdType {
    InterstitialAd, RewardedAd
}
