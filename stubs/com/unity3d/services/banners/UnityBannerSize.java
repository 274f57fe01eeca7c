// Stand-in for com.unity3d.services.banners.UnityBannerSize (Unity Ads public API, not served by the
// registry and not rebuilt here): a banner size in dp, which the app only hands to the BannerView.
package com.unity3d.services.banners;

public class UnityBannerSize {
    /**
     * Drops width and height; the real class keeps them and offers getWidth() and getHeight().
     */
    public UnityBannerSize(int width, int height) {
    }
}
