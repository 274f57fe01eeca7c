// Stand-in for com.unity3d.services.banners.BannerView (Unity Ads public API, not served by the registry
// and not rebuilt here): an empty view whose load() delivers no banner and tells its listener so.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    private IListener listener;

    /**
     * Ignores placementId and size, so the real getPlacementId() and getSize() have nothing to
     * return and are absent.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread, to the listener set by then: no banner. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo());
            }
        });
    }

    /** Releases the banner; its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerShown(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
