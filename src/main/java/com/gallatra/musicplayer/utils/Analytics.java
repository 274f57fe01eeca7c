/*
 * Static logging helpers: every event, with or without parameters, becomes a debug line under the
 * tag Analytics. The named ad helpers only choose a fixed event string and pass it to logEvent.
 */
package com.gallatra.musicplayer.utils;

import android.os.Bundle;
import android.util.Log;

/**
 * Event logging for screens and ads. No analytics service is part of this build, so events go to
 * the log. The Unity ad events go out under the short names unity_h to unity_o.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String event) {
        Log.d(TAG, event);
    }

    public static void logEventWithBundle(String event, Bundle params) {
        // A null bundle logs the event name alone; otherwise the Bundle's toString is appended
        // after a space.
        Log.d(TAG, event + (params != null ? " " + params : ""));
    }

    public static void logAdClicked() {
        logEvent("ad_clicked");
    }

    public static void logAdImpression() {
        logEvent("ad_impression");
    }

    public static void logAdFailed() {
        logEvent("ad_failed");
    }

    public static void logUnityBannerClick() {
        logEvent("unity_h");
    }

    public static void logUnityBannerLoadFailed() {
        logEvent("unity_i");
    }

    public static void logUnityBannerLoaded() {
        logEvent("unity_j");
    }

    public static void logUnityInterstitialClick() {
        logEvent("unity_k");
    }

    public static void logUnityInterstitialShowStart() {
        logEvent("unity_l");
    }

    public static void logUnityInterstitialLoadFailed() {
        logEvent("unity_m");
    }

    public static void logUnityInterstitialLoaded(String placementId) {
        // The only ad helper that adds data: the placement id follows the event name after a
        // space.
        logEvent("unity_n " + placementId);
    }

    public static void logUnityInterstitialShowFailed() {
        logEvent("unity_o");
    }
}
