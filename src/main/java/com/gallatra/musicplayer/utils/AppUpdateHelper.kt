/*
 * Runs a flexible Play in-app update check, gated by a state machine driven by the splash screen.
 * The first onSplashFinished call only moves updateState from ADS_ON_SPLASH to SHOW_UPDATE. A
 * later call either checks for an update, when the app is already rated, or asks for a review.
 * checkForUpdate creates the manager through initManager, whose shared listener installs a
 * finished download, and leaves the state at SHOWED, after which onSplashFinished does nothing.
 */
package com.gallatra.musicplayer.utils

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

object AppUpdateHelper {

    private var requestCode: Int = 32415
    private var appUpdateManager: AppUpdateManager? = null

    enum class UpdateState {
        ADS_ON_SPLASH,
        SHOW_UPDATE,
        SHOWED
    }

    @JvmStatic
    var updateState: UpdateState = UpdateState.ADS_ON_SPLASH

    /**
     * Flexible updates download in the background, and completeUpdate then installs the download
     * and restarts the app.
     */
    private val installListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager?.completeUpdate()
        }
    }

    @JvmStatic
    fun checkForUpdate(context: Activity) {
        initManager(context)
        try {
            // The info arrives asynchronously, so updateState below becomes SHOWED before this
            // listener runs, whether or not an update is found.
            appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    startUpdateFlow(appUpdateInfo, context)
                }
            }
        } catch (ignored: Exception) {
        }
        updateState = UpdateState.SHOWED
    }

    @JvmStatic
    fun reset() {
    }

    @JvmStatic
    fun onSplashFinished(activity: Activity) {
        when (updateState) {
            UpdateState.SHOW_UPDATE -> {
                if (AppUtils.isAppRated(activity)) {
                    checkForUpdate(activity)
                } else {
                    // maybeRequestReview marks the app rated, so the next call in this state goes
                    // to the update check instead.
                    ReviewRequester.maybeRequestReview(activity)
                }
            }
            UpdateState.SHOWED -> {

            }
            UpdateState.ADS_ON_SPLASH -> {
                updateState = UpdateState.SHOW_UPDATE
            }
        }
    }

    @JvmStatic
    fun initManager(context: Context?) {
        context ?: return
        // Each call makes a new manager, and unregisterListener acts only on the latest one
        // stored.
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        appUpdateManager.registerListener(installListener)
        this.appUpdateManager = appUpdateManager
    }

    @JvmStatic
    fun unregisterListener() {
        appUpdateManager?.unregisterListener(installListener)
    }

    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, activity: Activity) {
        appUpdateManager?.startUpdateFlowForResult(
            appUpdateInfo,
            activity,
            AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
            requestCode,
        )
    }
}
