// Stand-in for com.unity3d.ads.UnityAds (Unity Ads public API, not served by the registry and not rebuilt
// here): there is no ad SDK behind it, so initialization, loads and shows all fail and say so through
// the listeners, later on the main thread like the real SDK.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UnityAds() {
    }

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR
    }

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    /**
     * Only COMPLETED here, while the real enum also has SKIPPED; the three error enums above
     * likewise hold just one of the real SDK's values each.
     */
    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR,
                    "no Unity Ads SDK in this build"));
        }
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "no ad"));
        }
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions showOptions,
                            IUnityAdsShowListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "no ad"));
        }
    }
}
