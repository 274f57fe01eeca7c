// Stand-in for the maker's com.bsoft.core.adv2.RewardedAds (ad library, not fetched), written from its
// call sites in AdsFacade: only the callback type through which a rewarded ad reports its outcome.
package com.bsoft.core.adv2;

public final class RewardedAds {
    private RewardedAds() {
    }

    /** Outcome of a rewarded ad: reward earned, closed, failed to show, or failed to load. */
    public interface UserEarnedCallback {
        void onUserEarnedReward();

        void onAdClosed(String tag);

        void onAdShowFailed(String tag);

        void onRewardedAdFailed(String tag, int errorCode);
    }
}
