/*
 * Lets the user set a sleep-timer length in minutes, from 0 to 180, and switch it on or off,
 * keeping the state in the default SharedPreferences. onCreateDialog reads the saved state, works
 * out the minutes left from the saved start time, and wires the seek bar, the plus/minus buttons
 * and the switch. The switch's listener writes the prefs and calls
 * PlaybackController.notifyTimerChanged. The plus/minus buttons move the bar only while the switch
 * is off. refreshState repeats the read on a dialog that is already built and needs the view
 * fields that onCreateDialog sets.
 */
package com.gallatra.musicplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.DialogFragment;

import playback.PlaybackController;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.ToastUtils;
import com.gallatra.musicplayer.view.MySwitch;

public class SleepTimerDialog extends DialogFragment {

    /**
     * Its progress is the timer length in minutes, capped at 180 by setMax in onCreateDialog.
     */
    private AppCompatSeekBar seekBar;

    private TextView timerText;

    private MySwitch enableSwitch;

    private void increaseTime(View v) {
        int value = seekBar.getProgress();
        // The 180 bound matches the seek bar's max, and the switch check keeps a running timer's
        // length from changing.
        if (!enableSwitch.isChecked() && value < 180) {
            value++;
            seekBar.setProgress(value);

            // setProgress above already fires onProgressChanged, which writes this same text.
            timerText.setText(getString(R.string.text_time_minute) + " " + value + " " + getString(R.string.minutes));
        }
    }

    private void decreaseTime(View v) {
        int value = seekBar.getProgress();
        if (!enableSwitch.isChecked() && value > 0) {
            value--;
            seekBar.setProgress(value);
            // At 0, this replaces the msg_set_timer text that onProgressChanged has just set with
            // "0 minutes".
            timerText.setText(getString(R.string.text_time_minute) + " " + value + " " + getString(R.string.minutes));
        }
    }

    private void onTimerSwitchChanged(@NonNull SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        // The bar is frozen while the timer runs and unlocked once it is turned off.
        seekBar.setEnabled(!isChecked);
        final int value = seekBar.getProgress();

        SharedPreferences.Editor editor = preferences.edit();
        if (isChecked) {
            editor.putBoolean("pref_enable_timer", true);
            // The countdown and the start time are saved together; the time left is derived later
            // as the countdown minus whole minutes elapsed since the start.
            editor.putInt("pref_time_countdown", value);
            editor.putLong("pref_start_time", System.currentTimeMillis());
            editor.apply();
            ToastUtils.showToastMessage(getContext(), getString(R.string.msg_set_timer_success) + " " + value + " " + getString(R.string.minutes), Toast.LENGTH_SHORT);
        } else {
            // Disable
            editor.putBoolean("pref_enable_timer", false);
            // A zero start time makes later readers skip the elapsed-time subtraction.
            editor.putLong("pref_start_time", 0);
            editor.putInt("pref_time_countdown", 0);
            editor.apply();
            ToastUtils.showToastResource(getContext(), R.string.msg_cancel_timer, Toast.LENGTH_SHORT);
        }
        // Called in both branches, so PlaybackController hears of starting and of cancelling
        // alike.
        PlaybackController.notifyTimerChanged(getContext());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences preferences = AppUtils.getDefaultPrefs(getContext());
        boolean enable = preferences.getBoolean("pref_enable_timer", false);
        int time = preferences.getInt("pref_time_countdown", 0);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_timer_content, null);
        seekBar = root.findViewById(R.id.seek_bar_timer);
        seekBar.setMax(180);
        // Five minutes is the default shown when no timer is running, matching the " 5 " text set
        // below.
        seekBar.setProgress(5);
        timerText = root.findViewById(R.id.text_timer);
        enableSwitch = root.findViewById(R.id.btn_enable_timer);
        if (enable) {
            enableSwitch.setChecked(true);
            seekBar.setEnabled(false);
            long startTime = preferences.getLong("pref_start_time", 0);
            if (startTime > 0) {
                long current = System.currentTimeMillis();
                // Integer division counts whole minutes only. Example: 30 minutes saved and
                // started 12.5 minutes ago gives 750000 / 60000 = 12, so the bar shows 18.
                time = time - (int) ((current - startTime) / 60000);
            }
            // Zero or less means the saved countdown has run out; the bar keeps its default of 5
            // and is unlocked.
            if (time > 0) {
                seekBar.setProgress(time);
                timerText.setText(getString(R.string.text_time_minute) + " " + time + " " + getString(R.string.minutes));
            } else {
                timerText.setText(getString(R.string.text_time_minute) + " 5 " + getString(R.string.minutes));
                seekBar.setEnabled(true);
                // No time left
            }
        } else {
            timerText.setText(getString(R.string.text_time_minute) + " 5 " + getString(R.string.minutes));
            seekBar.setEnabled(true);
        }

        // The switch can be turned on only when the length is above zero.
        if (seekBar.getProgress() > 0) {
            enableSwitch.setEnabled(true);
        } else {
            enableSwitch.setEnabled(false);
        }
        // Attached after setChecked(true) above, so restoring the saved state does not rewrite the
        // prefs or show a toast.
        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTimerSwitchChanged(preferences, buttonView, isChecked));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the switch usable only for lengths above zero, the same rule applied at
                // setup.
                if (progress > 0) {
                    enableSwitch.setEnabled(true);
                    timerText.setText(getString(R.string.text_time_minute) + " " + progress + " " + getString(R.string.minutes));
                } else {
                    enableSwitch.setEnabled(false);
                    timerText.setText(R.string.msg_set_timer);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.findViewById(R.id.btn_add_one).setOnClickListener(this::increaseTime);
        root.findViewById(R.id.btn_remove_one).setOnClickListener(this::decreaseTime);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                        .setView(root)
                        .setNegativeButton(getString(R.string.dialog_btn_back), null);
        Dialog dialog = builder.create();
        // getWindow can return null, so the animation style is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();

        return dialog;
    }

    /**
     * Brings an open dialog back in line with the saved timer state, using the same minutes-left
     * arithmetic as onCreateDialog; unlike it, this also unchecks the switch when the timer is off
     * or has run out.
     */
    public void refreshState() {
        final SharedPreferences preferences = AppUtils.getDefaultPrefs(getContext());
        boolean enable = preferences.getBoolean("pref_enable_timer", false);
        int time = preferences.getInt("pref_time_countdown", 0);
        // Detached while the switch is set from prefs, as in onCreateDialog.
        enableSwitch.setOnCheckedChangeListener(null);
        if (enable) {
            enableSwitch.setChecked(true);
            seekBar.setEnabled(false);
            long startTime = preferences.getLong("pref_start_time", 0);
            if (startTime > 0) {
                long current = System.currentTimeMillis();
                time = time - (int) ((current - startTime) / 60000);
            }
            if (time > 0) {
                seekBar.setProgress(time);
                timerText.setText(getString(R.string.text_time_minute) + " " + time + " " + getString(R.string.minutes));
            } else {
                timerText.setText(getString(R.string.text_time_minute) + " 5 " + getString(R.string.minutes));
                seekBar.setEnabled(true);
                // With the listener detached, this uncheck leaves the prefs as they are and sends
                // no notification.
                enableSwitch.setChecked(false);
                // No time left
            }
        } else {
            timerText.setText(getString(R.string.text_time_minute) + " 5 " + getString(R.string.minutes));
            seekBar.setEnabled(true);
            enableSwitch.setChecked(false);
        }
        // Same rule as at setup: the switch is usable only while the bar is above zero.
        enableSwitch.setEnabled(seekBar.getProgress() > 0);
        // Reattached last, so only later user taps save to the prefs.
        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTimerSwitchChanged(preferences, buttonView, isChecked));
    }
}
