package com.gallatra.musicplayer.utils

import android.content.Context

/**
 * The "first run" flag that decides whether SplashActivity opens the intro pages. A fresh install
 * reads true.
 */
object IntroPrefs {
    private const val KEY_FIRST_RUN = "pref_intro_first_run"

    @JvmStatic
    fun isFirstRun(context: Context): Boolean =
        AppUtils.getDefaultPrefs(context).getBoolean(KEY_FIRST_RUN, true)

    @JvmStatic
    fun setFirstRun(context: Context, firstRun: Boolean) {
        AppUtils.getDefaultPrefs(context).edit().putBoolean(KEY_FIRST_RUN, firstRun).apply()
    }
}
