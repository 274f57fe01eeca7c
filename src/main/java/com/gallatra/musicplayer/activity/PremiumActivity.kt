/*
 * Shows the premium plan screen. On creation it puts a PlanListFragment into the main container
 * and logs a screen event. Every system Back press goes to that fragment's finishWithAd rather
 * than the default finish. Before any of this, attachBaseContext rebuilds the base context with
 * the language saved under "pref_language", so this screen's resources load in that language.
 */
package com.gallatra.musicplayer.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.fragment.PlanListFragment
import com.gallatra.musicplayer.utils.Analytics
import com.gallatra.musicplayer.utils.AppUtils
import java.util.Locale

class PremiumActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        // The callback is created enabled, so the default Back behaviour never runs while this
        // activity is active.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                notifyFragmentBack()
            }
        })

        supportFragmentManager.beginTransaction()
            .replace(R.id.main_layout, PlanListFragment())
            .commit()

        Analytics.logEvent("on_screen_premium")
    }

    private fun notifyFragmentBack() {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_layout)

        // If the container holds any other fragment or none, the Back press is consumed and
        // nothing happens.
        if (fragment is PlanListFragment) {
            fragment.finishWithAd()
        }
    }

    override fun attachBaseContext(base: Context?) {
        val newContext = base?.let {
            val language = AppUtils.getDefaultPrefs(it)
                .getString("pref_language", Locale.getDefault().language)
            // A null stored value falls back to the device language. A value such as "EN" is
            // lowercased to "en" before the Locale is built.
            val transLang = language?.lowercase() ?: Locale.getDefault().language
            val locale = Locale(transLang)
            // This changes the process-wide default locale, so later Locale.getDefault() calls,
            // such as the adapter's percent formatting, also see it.
            Locale.setDefault(locale)
            val configuration = it.resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            it.createConfigurationContext(configuration)
        }
        super.attachBaseContext(newContext)
    }

}
