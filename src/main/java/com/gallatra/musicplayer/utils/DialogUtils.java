/*
 * Builds and shows the app's AlertDialog popups: a pro upsell, a name-entry prompt, a
 * write-settings permission prompt, a sleep-timer editor, confirm and message boxes, and a song
 * details sheet. Each static method inflates its layout or uses the builder directly. It wires
 * listeners that close over local views and shows the dialog at once, so callers pass only a
 * Context and optional callbacks. The timer dialog is the only one with shared state. It reads and
 * writes the pref_enable_timer, pref_time_countdown and pref_start_time keys in the default
 * preferences, and it notifies PlaybackController on every switch change so playback sees the same
 * values.
 */
package com.gallatra.musicplayer.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bsoft.core.PackageUtils;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.view.KExpandableTextView;
import com.gallatra.musicplayer.view.MySwitch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import playback.PlaybackController;

public class DialogUtils {

    /**
     * Opens the system screen where this package can be granted permission to modify system
     * settings; the package: URI makes that screen target this app directly. The dialog and which
     * arguments only match the button-listener signature and are not used.
     */
    private static void requestWriteSettings(Context context, androidx.activity.result.ActivityResultLauncher<Intent> launcher, DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        launcher.launch(intent);
    }

    /**
     * Inflates the upsell layout and wires its premium button to pass the pro package name to
     * PackageUtils.openAppInStore and then dismiss. The dialog adds no buttons of its own, so
     * otherwise it closes by being cancelled.
     */
    public static void showBuyProDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_pro, null);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.btn_go_premium).setOnClickListener(view1 -> {
            PackageUtils.openAppInStore(context, "com.example.musicplayer.pro");
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Plain OK action for showConfirmDialog and showMessageDialog, both of which skip it when
     * null.
     */
    public interface ConfirmCallback {
        void run();
    }

    /**
     * Receives the trimmed text that passed showEditDialog's checks.
     */
    public interface InputCallback {
        void onInput(String input);
    }

    /**
     * Asks for a name, prefilled with text and fully selected so typing replaces it. On OK the
     * input is trimmed. An empty result shows msg as a toast, and a result containing a slash,
     * backslash, colon or dot shows the file-name error. Any other result goes to inputCallback,
     * so "  My Mix " arrives as "My Mix" while "mix.v2" is rejected. AlertDialog buttons close the
     * dialog, so rejected input still ends it.
     */
    public static void showEditDialog(final Context context, final String title, String text,
                                      final String msg, final InputCallback inputCallback) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_content, null);
        AppCompatEditText editText = view.findViewById(R.id.edit_text);
        editText.setText(text);
        editText.selectAll();
        // Not cancelable, so back or an outside tap cannot close it; only OK or Cancel do.
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).setTitle(title).
                setView(view).setCancelable(false).
                setPositiveButton(R.string.dialog_btn_ok, (dialogInterface, which) -> {
                    String name = editText.getText().toString().trim();
                    if ("".equals(name)) {
                        ToastUtils.showToastMessage(context, msg, Toast.LENGTH_SHORT);
                    } else if (name.contains("/") || name.contains("\\") || name.contains(":") || name.contains(".")) {
                        ToastUtils.showToastResource(context, R.string.msg_file_name_error, Toast.LENGTH_SHORT);
                    } else {
                        if (inputCallback != null) {
                            inputCallback.onInput(name);
                        }
                    }
                    // Toggles the soft keyboard through AppUtils after every OK press, valid or
                    // not, because the window forced it visible on open.
                    AppUtils.toggleKeyboard(context);
                }).
                setNegativeButton(R.string.dialog_btn_cancel, null).create();
        if (dialog.getWindow() != null) {
            // Shows the keyboard as soon as the dialog appears so the selected text can be edited
            // at once.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The attributes object is edited in place to apply the custom enter and exit
            // animation.
            params.windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();
    }

    /**
     * Explains why write-settings permission is needed and forwards the positive button to
     * requestWriteSettings, so the caller's launcher receives the result; cancel only closes.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void showWriteSettingsPermissionDialog(Context context, androidx.activity.result.ActivityResultLauncher<Intent> launcher) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.title_need_permissions);
        builder.setMessage(R.string.msg_need_write_setting_permission);

        builder.setPositiveButton(R.string.goto_settings,
                (dialog, which) -> requestWriteSettings(context, launcher, dialog, which));

        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Shows the sleep-timer editor and returns the dialog so the caller can dismiss it, or returns
     * null when context is null. The seek bar holds minutes from 0 to 180 and starts at 5. For a
     * running timer, the remaining minutes are recomputed from the stored start time: a 30-minute
     * countdown started 12 minutes ago gives 30 - 12 = 18, which becomes the slider value. While
     * the switch is on, the slider and plus/minus buttons are locked, so the saved countdown
     * cannot change until the timer is turned off.
     */
    @SuppressLint("SetTextI18n")
    public static androidx.appcompat.app.AlertDialog showTimerDialog(final Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = AppUtils.getDefaultPrefs(context);
        boolean isTimerEnable = pref.getBoolean("pref_enable_timer", false);
        int countDown = pref.getInt("pref_time_countdown", 0);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_timer_content, null);

        final AppCompatSeekBar seekBar = view.findViewById(R.id.seek_bar_timer);
        seekBar.setMax(180);
        seekBar.setProgress(5);

        final TextView text = view.findViewById(R.id.text_timer);
        final MySwitch switchTimer = view.findViewById(R.id.btn_enable_timer);
        if (isTimerEnable) {
            switchTimer.setChecked(true);
            seekBar.setEnabled(false);

            long startTime = pref.getLong("pref_start_time", 0L);
            if (startTime > 0) {
                // Only whole elapsed minutes are subtracted because integer division drops partial
                // minutes, so 90 seconds counts as 1.
                countDown = countDown - (int) ((System.currentTimeMillis() - startTime) / 60000);
            }

            if (countDown > 0) {
                seekBar.setProgress(countDown);
                text.setText(context.getString(R.string.text_time_minute) + " " + countDown
                        + " " + context.getString(R.string.minutes));
            } else {
                // The countdown has run out by elapsed time. The label falls back to 5 minutes,
                // which matches the initial progress, and the slider is unlocked even though the
                // switch stays checked.
                text.setText(context.getString(R.string.text_time_minute) + " 5 "
                        + context.getString(R.string.minutes));
                seekBar.setEnabled(true);
            }

        } else {
            text.setText(context.getString(R.string.text_time_minute) + " 5 "
                    + context.getString(R.string.minutes));
            seekBar.setEnabled(true);
        }

        // A zero duration cannot be started, so the switch is disabled whenever progress is 0.
        if (seekBar.getProgress() > 0) {
            switchTimer.setEnabled(true);
        } else {
            switchTimer.setEnabled(false);
        }

        // Turning the switch on saves the current slider value as the countdown, with now as the
        // start time. Turning it off resets the three keys to false, 0 and 0. Both paths use
        // apply, which writes asynchronously, and then notify PlaybackController so playback picks
        // up the change.
        switchTimer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            seekBar.setEnabled(!isChecked);
            int time = seekBar.getProgress();
            SharedPreferences.Editor editor = pref.edit();
            if (isChecked) {
                editor.putBoolean("pref_enable_timer", true);
                editor.putInt("pref_time_countdown", time);
                editor.putLong("pref_start_time", System.currentTimeMillis());
                editor.apply();
                ToastUtils.showToastMessage(context, context.getString(R.string.msg_set_timer_success)
                        + " " + time + " " + context.getString(R.string.minutes), Toast.LENGTH_SHORT);
            } else {
                editor.putBoolean("pref_enable_timer", false);
                editor.putLong("pref_start_time", 0L);
                editor.putInt("pref_time_countdown", 0);
                editor.apply();
                ToastUtils.showToastResource(context, R.string.msg_cancel_timer, Toast.LENGTH_SHORT);
            }
            PlaybackController.notifyTimerChanged(context);
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the switch and label in step with the slider, whether the change came from
                // dragging or from the plus/minus buttons. At 0 the label becomes the set-timer
                // prompt and the switch is disabled.
                if (progress > 0) {
                    switchTimer.setEnabled(true);
                    text.setText(context.getString(R.string.text_time_minute) + " " + progress
                            + " " + context.getString(R.string.minutes));
                } else {
                    switchTimer.setEnabled(false);
                    text.setText(R.string.msg_set_timer);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Adds one minute, up to the 180 maximum, only while the timer is off. The label is also
        // set here, repeating what onProgressChanged does.
        view.findViewById(R.id.btn_add_one).setOnClickListener(button -> {
            int time = seekBar.getProgress();
            if (!switchTimer.isChecked() && time < 180) {
                seekBar.setProgress(++time);
                text.setText(context.getString(R.string.text_time_minute) + " " + time + " "
                        + context.getString(R.string.minutes));
            }
        });

        // Removes one minute, down to 0, only while the timer is off; reaching 0 disables the
        // switch through onProgressChanged.
        view.findViewById(R.id.btn_remove_one).setOnClickListener(button -> {
            int time = seekBar.getProgress();
            if (!switchTimer.isChecked() && time > 0) {
                seekBar.setProgress(--time);
                text.setText(context.getString(R.string.text_time_minute) + " " + time + " "
                        + context.getString(R.string.minutes));
            }
        });

        // Has only a back button, because the switch saves timer changes immediately and closing
        // the dialog neither saves nor cancels anything.
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).
                setView(view).
                setNegativeButton(context.getString(R.string.dialog_btn_back), null).
                create();
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();
        return dialog;
    }

    /**
     * Shows the title and message with OK and Cancel; callback runs only on OK, and Cancel just
     * closes.
     */
    public static void showConfirmDialog(final Context context, final String title, final String msg,
                                         final ConfirmCallback callback) {
        if (context == null) {
            return;
        }
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).
                setTitle(title).
                setMessage(msg).
                setPositiveButton(R.string.dialog_btn_ok, (dialogInterface, which) -> {
                    if (callback != null) {
                        callback.run();
                    }
                }).
                setNegativeButton(R.string.dialog_btn_cancel, null).create();
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();
    }

    /**
     * Like showConfirmDialog but with OK alone, for notices that only need acknowledgement; the
     * callback, if given, runs on OK.
     */
    public static void showMessageDialog(final Context context, final String title, final String msg,
                                         final ConfirmCallback callback) {
        if (context == null) {
            return;
        }
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).
                setTitle(title).
                setMessage(msg).
                setPositiveButton(R.string.dialog_btn_ok, (dialogInterface, which) -> {
                    if (callback != null) {
                        callback.run();
                    }
                }).
                create();
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();
    }

    /**
     * Fills the details layout from song and closes on the layout's own OK button, since the
     * builder adds no buttons. Neither context nor song is null-checked here.
     */
    public static void showMusicInfoDialog(final Context context, final Song song) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_music_info, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(view);

        androidx.appcompat.app.AlertDialog dialog = builder.create();

        final TextView textTitle = view.findViewById(R.id.text_title);
        final TextView textArtist = view.findViewById(R.id.text_artist);
        final TextView textAlbum = view.findViewById(R.id.text_album);
        final TextView textDuration = view.findViewById(R.id.text_duration);
        final TextView textDate = view.findViewById(R.id.text_date);
        final KExpandableTextView textPath = view.findViewById(R.id.text_path);

        textTitle.setText(song.getTitle());
        textArtist.setText(song.getArtist());
        textAlbum.setText(song.getAlbum());
        textDuration.setText(AppUtils.formatElapsed(song.getDuration()));
        // The pattern gives hour:minute, the full month name, day and year in the device locale.
        // getCreatedTime is treated as seconds since the epoch and multiplied by 1000 because Date
        // expects milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm, MMMM dd, yyyy", Locale.getDefault());
        String date = sdf.format(new Date(song.getCreatedTime() * 1000L));
        textDate.setText(date);
        textPath.setText(song.getPath());

        view.findViewById(R.id.btn_ok).setOnClickListener(button -> dialog.dismiss());

        dialog.show();
    }
}
