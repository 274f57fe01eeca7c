/*
 * Runs the main screen's start-up steps in order. Ads are initialized only while the app is
 * locked. The media permissions are requested unless audio and video read access are both held
 * already. The request result is watched, and any media access gained recreates the activity so
 * its lists reload.
 */
package com.gallatra.musicplayer;

import android.Manifest;
import android.os.Build;

import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.ads.AdsFacade;
import com.gallatra.musicplayer.utils.AppUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up chores of the main screen: starts the ads when the app is locked and asks for the media
 * read permissions the song and video lists need. Once they are granted the main screen is
 * rebuilt, so its lists and counts load with access.
 */
public class StartupHelper {
    private final MainActivity activity;

    public StartupHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!MyApplication.isUnlocked()) {
            AdsFacade.initAds(activity);
        }
        requestMediaPermissions();
    }

    private void requestMediaPermissions() {
        // Both accesses must be held to skip the request; with only one of them held, the whole
        // set is still requested.
        if (AppUtils.hasReadAudioPermission(activity) && AppUtils.hasReadVideoPermission(activity)) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        // From API 33 media reading is split into audio and video permissions and notifications
        // need a runtime grant; older versions use the single storage read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // RxPermissions shows the system dialogs for the activity and emits the combined result;
        // an error only prints its stack trace.
        new RxPermissions(activity)
                .request(permissions.toArray(new String[0]))
                .subscribe(granted -> {
                    // Any media access gained means the lists can now load; the notification
                    // permission alone does not matter for that.
                    if (!activity.isFinishing()
                            && (AppUtils.hasReadAudioPermission(activity) || AppUtils.hasReadVideoPermission(activity))) {
                        activity.recreate();
                    }
                }, Throwable::printStackTrace);
    }
}
