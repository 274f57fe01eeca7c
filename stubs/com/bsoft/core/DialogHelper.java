// Stand-in for com.bsoft.core.DialogHelper (the maker's own library, not published and not rebuilt here).
// Written from AudioPlayerActivity's calls showPermissionSettingsDialog(activity, requestCode, onCancel):
// a dialog that explains a permission is missing and opens the app's system settings page for a result
// under requestCode; cancelling runs onCancel.
package com.bsoft.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.recorder.music.bstech.videoplayer.R;

public class DialogHelper {
    public static void showPermissionSettingsDialog(Activity activity, int requestCode,
                                                    DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_need_permissions)
                .setMessage(R.string.msg_permission_settings)
                .setCancelable(false)
                .setPositiveButton(R.string.goto_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(android.R.string.cancel, onCancel)
                .show();
    }
}
