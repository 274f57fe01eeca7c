/*
 * Listener type for rewarded loads, fixing its manager and ad types.
 */
package com.gallatra.musicplayer.ads.bads

import com.google.android.gms.ads.rewarded.RewardedAd

interface RewardedAdListener : BAdListener<RewardedAdManager, RewardedAd>
