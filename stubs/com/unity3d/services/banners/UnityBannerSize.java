// Stand-in for com.unity3d.services.banners.UnityBannerSize (Unity Ads public API, not served by the
// registry and not rebuilt here): a banner size in dp.
package com.unity3d.services.banners;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
