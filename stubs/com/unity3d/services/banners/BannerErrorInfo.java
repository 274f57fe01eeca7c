// Stand-in for com.unity3d.services.banners.BannerErrorInfo (Unity Ads public API, not served by the
// registry and not rebuilt here): why a banner did not load.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
