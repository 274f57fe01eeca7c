/*
 * Application subclass that keeps a process-wide handle to itself, a shared unlock flag and a few
 * static playback fields, and on start seeds first-launch preferences and starts billing. The
 * unlock flag is written through setReady and read by isUnlocked and its two aliases, so every
 * check reads the same AtomicBoolean.
 */
package com.gallatra.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallatra.musicplayer.iap.BillingManager;
import com.gallatra.musicplayer.utils.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MyApplication extends MyApplicationKT {
    /**
     * Null until onCreate runs; it is written and read under the class lock so other threads see
     * the assigned object.
     */
    private static MyApplication instance;

    public static final boolean DEBUG = false;
    public static final String PRO_PACKAGE_NAME = BuildConfig.APPLICATION_ID + ".pro";


    /**
     * Shared unlock state that starts false, so isUnlocked reports false until setReady(true) is
     * called.
     */
    public static AtomicBoolean ready = new AtomicBoolean(false);
    public static boolean enabled = true;
    public static String pendingPath = "";
    public static boolean loaded = false;
    public static String playingVideoPath = "";

    public static MyApplication getInstance() {
        synchronized (MyApplication.class) {
            return instance;
        }
    }

    public static boolean isUnlocked() {
        return ready.get();
    }

    /**
     * Same meaning as isUnlocked(): true when no ads are shown.
     */
    public static boolean isAdFree() {
        return isUnlocked();
    }

    /**
     * Same meaning as isUnlocked() despite the name: callers pass it where ads are to be skipped.
     */
    public static boolean isAdEnabled() {
        return isUnlocked();
    }

    public static void setReady(boolean ready) {
        MyApplication.ready.set(ready);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can
        // load.
        androidx.multidex.MultiDex.install(base);
    }

    @Override
    public void onSetup() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (MyApplication.class) {
            instance = this;
        }

        SharedPreferences pref = AppUtils.getDefaultPrefs(this);
        // The key defaults to true when absent, so a fresh install gets the lock-screen option off
        // and the grid layout on.
        if (pref.getBoolean("pref_first_launch", true)) {
            pref.edit().putBoolean("pref_enable_lock_screen", false).apply();
            pref.edit().putBoolean("pref_is_grid", true).apply();
        }
        BillingManager.getInstance().init(getApplicationContext());
    }
}
