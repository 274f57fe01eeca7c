/*
 * Builds a dialog for a video countdown timer of 0 to 180 minutes set on a seek bar. The timer
 * lives in the default SharedPreferences under three keys: an enabled flag, the chosen minutes and
 * the start time in milliseconds. Turning the switch on saves the current minutes and the current
 * time, and turning it off sets both to zero. Opening the dialog, or calling restoreTimerState,
 * works out the minutes left from the time elapsed and locks the seek bar while the timer runs. A
 * host activity that implements PlayerControl is told when the switch changes and when the dialog
 * closes.
 */
package com.gallatra.musicplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.exoplayer.PlayerControl;
import com.gallatra.musicplayer.utils.AppUtils;

/**
 * Dialog fragment that lets the user configure a countdown timer for video playback.
 * The timer settings are stored in SharedPreferences.
 * <p>
 * If the host Activity implements {@link PlayerControl}, it is notified when the
 * timer is toggled and when the dialog is dismissed.
 */
public class VideoTimerDialogFragment extends DialogFragment {

    private SwitchCompat enableSwitch;
    private AppCompatSeekBar seekBar;
    private TextView timerText;

    /**
     * Stays null when the host does not implement PlayerControl, and every callback checks for
     * that before calling it.
     */
    private PlayerControl listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PlayerControl) {
            listener = (PlayerControl) context;
        }
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences prefs = AppUtils.getDefaultPrefs(getContext());
        boolean isTimerEnabled = prefs.getBoolean("pref_enable_video_timer", false);
        int timerMinutes = prefs.getInt("pref_video_time_countdown", 0);

        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_video_timer, null);

        seekBar = view.findViewById(R.id.seek_bar_timer);
        // The seek bar counts minutes from 0 to 180 and starts at 5, which matches the "5" shown
        // in the default label.
        seekBar.setMax(180);
        seekBar.setProgress(5);
        timerText = view.findViewById(R.id.text_timer);
        enableSwitch = view.findViewById(R.id.btn_enable_timer);

        // Restore saved timer state
        if (isTimerEnabled) {
            enableSwitch.setChecked(true);
            // A running timer cannot be changed on the seek bar; it has to be switched off first.
            seekBar.setEnabled(false);
            long timestamp = prefs.getLong("pref_video_start_timer", 0);
            if (timestamp > 0) {
                // The cast applies to the millisecond difference before the integer division: 30
                // saved minutes started 720000 ms ago give 720000 / 60000 = 12, so 18 minutes
                // show.
                timerMinutes -= (int) (System.currentTimeMillis() - timestamp) / (1000 * 60);
            }
            // When the countdown has run out, the UI falls back to the unset state with 5 minutes;
            // the preferences are not rewritten here, and because the switch listener is attached
            // later, setChecked calls it nowhere here.
            if (timerMinutes > 0) {
                seekBar.setProgress(timerMinutes);
                timerText.setText(getString(R.string.text_time_minute) + " " + timerMinutes + " " + getString(R.string.minutes));
            } else {
                timerText.setText(getString(R.string.text_time_minute) + " 5 " + getString(R.string.minutes));
                seekBar.setEnabled(true);
                enableSwitch.setChecked(false);
            }
        } else {
            timerText.setText(getString(R.string.text_time_minute) + " 5 " + getString(R.string.minutes));
            seekBar.setEnabled(true);
            enableSwitch.setChecked(false);
        }
        // With 0 minutes the switch is disabled, so a zero-length timer cannot be started.
        enableSwitch.setEnabled(seekBar.getProgress() > 0);

        // Toggle timer on/off
        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTimerToggled(prefs, buttonView, isChecked));

        // Update label as seekbar moves
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change of progress, whether from the user, the buttons or a restore,
                // refreshes the label and whether the switch can be used.
                if (progress > 0) {
                    enableSwitch.setEnabled(true);
                    timerText.setText(getString(R.string.text_time_minute) + " " + progress + " " + getString(R.string.minutes));
                } else {
                    enableSwitch.setEnabled(false);
                    timerText.setText(R.string.msg_set_timer);
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // +1 min button
        view.findViewById(R.id.btn_add_one).setOnClickListener(this::onAddOneMinute);

        // -1 min button
        view.findViewById(R.id.btn_remove_one).setOnClickListener(this::onRemoveOneMinute);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Notify the host Activity when the dialog is dismissed
        dialog.setOnDismissListener(this::onTimerDialogDismissed);

        return dialog;
    }

    // -------------------------------------------------------------------------
    // Timer controls
    // -------------------------------------------------------------------------

    private void onTimerToggled(SharedPreferences prefs, CompoundButton buttonView, boolean isChecked) {
        // While the timer is on, the seek bar is locked, so the saved minutes and the start time
        // stay in step.
        seekBar.setEnabled(!isChecked);
        int minutes = seekBar.getProgress();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_enable_video_timer", isChecked);
        if (isChecked) {
            editor.putInt("pref_video_time_countdown", minutes);
            editor.putLong("pref_video_start_timer", System.currentTimeMillis());
        } else {
            editor.putLong("pref_video_start_timer", 0);
            editor.putInt("pref_video_time_countdown", 0);
        }
        // apply updates the in-memory preferences at once, so the host reading them in
        // onVideoTimerChanged already sees the new values.
        editor.apply();

        if (listener != null) {
            listener.onVideoTimerChanged();
        }
    }

    private void onAddOneMinute(View v) {
        int minutes = seekBar.getProgress();
        // Minutes change only while the timer is off and stay within 0 to 180; setProgress then
        // updates the label through onProgressChanged.
        if (!enableSwitch.isChecked() && minutes < 180) {
            seekBar.setProgress(minutes + 1);
        }
    }

    private void onRemoveOneMinute(View v) {
        int minutes = seekBar.getProgress();
        if (!enableSwitch.isChecked() && minutes > 0) {
            seekBar.setProgress(minutes - 1);
        }
    }

    private void onTimerDialogDismissed(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogClosed();
        }
    }

    /**
     * Restores the timer UI state from SharedPreferences.
     */
    public void restoreTimerState() {
        // Repeats the restore done in onCreateDialog, but here the switch listener is already
        // attached, so any setChecked that flips the switch runs onTimerToggled, rewriting the
        // preferences and notifying the host.
        SharedPreferences prefs = AppUtils.getDefaultPrefs(getContext());
        boolean isTimerEnabled = prefs.getBoolean("pref_enable_video_timer", false);
        int timerMinutes = prefs.getInt("pref_video_time_countdown", 0);

        if (isTimerEnabled) {
            enableSwitch.setChecked(true);
            seekBar.setEnabled(false);
            long timestamp = prefs.getLong("pref_video_start_timer", 0);
            if (timestamp > 0) {
                timerMinutes -= (int) (System.currentTimeMillis() - timestamp) / (1000 * 60);
            }
            if (timerMinutes > 0) {
                seekBar.setProgress(timerMinutes);
                timerText.setText(getString(R.string.text_time_minute) + " " + timerMinutes + " " + getString(R.string.minutes));
            } else {
                timerText.setText(getString(R.string.text_time_minute) + " 5 " + getString(R.string.minutes));
                seekBar.setEnabled(true);
                enableSwitch.setChecked(false);
            }
        } else {
            timerText.setText(getString(R.string.text_time_minute) + " 5 " + getString(R.string.minutes));
            seekBar.setEnabled(true);
            enableSwitch.setChecked(false);
        }
        enableSwitch.setEnabled(seekBar.getProgress() > 0);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The host is told through onDialogClosed from this override as well as from the dismiss
        // listener set on the dialog.
        if (listener != null) {
            listener.onDialogClosed();
        }
    }
}
