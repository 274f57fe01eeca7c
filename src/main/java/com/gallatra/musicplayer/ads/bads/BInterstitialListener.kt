/*
 * Fixes BAdListener to AdManagerInterstitial and its loaded AdManagerInterstitialAd.
 */
package com.gallatra.musicplayer.ads.bads

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd

interface BInterstitialListener : BAdListener<AdManagerInterstitial, AdManagerInterstitialAd>
