package com.gallatra.musicplayer.utils;

import android.os.Bundle;
import android.util.Log;

/**
 * Event logging for screens and ads. No analytics service is part of this build, so events go to
 * the log. h() to o() are the short names the Unity ad classes call; each logs its own name.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String event) {
        Log.d(TAG, event);
    }

    public static void logEventWithBundle(String event, Bundle params) {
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

    public static void h() {
        logEvent("unity_h");
    }

    public static void i() {
        logEvent("unity_i");
    }

    public static void j() {
        logEvent("unity_j");
    }

    public static void k() {
        logEvent("unity_k");
    }

    public static void l() {
        logEvent("unity_l");
    }

    public static void m() {
        logEvent("unity_m");
    }

    public static void n(String placementId) {
        logEvent("unity_n " + placementId);
    }

    public static void o() {
        logEvent("unity_o");
    }
}
