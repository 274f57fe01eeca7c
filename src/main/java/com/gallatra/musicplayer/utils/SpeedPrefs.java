/*
 * Keeps pitch and playback speed as floats under separate keys in default SharedPreferences. A
 * getter returns 1.0 until its setter has stored a value, and setters write through apply.
 */
package com.gallatra.musicplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpeedPrefs {

    public static float getPitchSpeed(Context context) {
        SharedPreferences defaultPrefs = AppUtils.getDefaultPrefs(context);
        return defaultPrefs.getFloat("pitch_speed", 1.0f);
    }

    public static float getPlaybackSpeed(Context context) {
        SharedPreferences defaultPrefs = AppUtils.getDefaultPrefs(context);
        return defaultPrefs.getFloat("playback_speed", 1.0f);
    }

    public static void setPitchSpeed(Context context, float pitchSpeed) {
        SharedPreferences defaultPrefs = AppUtils.getDefaultPrefs(context);
        defaultPrefs.edit().putFloat("pitch_speed", pitchSpeed).apply();
    }

    public static void setPlaybackSpeed(Context context, float playbackSpeed) {
        SharedPreferences defaultPrefs = AppUtils.getDefaultPrefs(context);
        defaultPrefs.edit().putFloat("playback_speed", playbackSpeed).apply();
    }

}
