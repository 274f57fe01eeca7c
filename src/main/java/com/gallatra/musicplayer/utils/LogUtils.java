package com.gallatra.musicplayer.utils;

import android.util.Log;

import com.gallatra.musicplayer.MyApplication;

/**
 * Log wrapper under the names its callers use. Debug output is written only in debug builds;
 * errors always are.
 */
public class LogUtils {
    private static final String TAG = "MusicPlayer";

    public static void log(String message) {
        if (MyApplication.DEBUG) Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        if (MyApplication.DEBUG) Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        if (MyApplication.DEBUG) Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        if (MyApplication.DEBUG) Log.d(tag, message);
    }

    public static void print(String message) {
        if (MyApplication.DEBUG) Log.i(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
