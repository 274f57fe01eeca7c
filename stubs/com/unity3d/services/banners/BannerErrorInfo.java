// Stand-in for com.unity3d.services.banners.BannerErrorInfo (Unity Ads public API, not served by the
// registry and not rebuilt here): why a banner did not load, which the app does not read.
package com.unity3d.services.banners;

/**
 * Lacks the real class's errorCode and errorMessage fields.
 */
public class BannerErrorInfo {
}
