// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads, not served by the registry
// and not rebuilt here). The app only receives it; the stand-in never grants a reward.
package com.google.android.gms.ads.rewarded;

/**
 * Has no members here, unlike the real interface with getAmount() and getType().
 */
public interface RewardItem {
}
