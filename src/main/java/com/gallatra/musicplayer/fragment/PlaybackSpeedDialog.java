/*
 * Lets the user pick a playback speed from 0.25x to 4.0x with a seek bar or step buttons, saving
 * each choice through SpeedPrefs and passing it on when the host activity implements
 * PlayerControl. Seek bar progress holds the speed in percent minus 25, so its range of 0 to 375
 * covers 25% to 400%. Dragging only updates the label until the finger lifts, while the buttons
 * save and apply at once. Closing the dialog notifies the host through onDialogClosed.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.exoplayer.PlayerControl;
import com.gallatra.musicplayer.utils.SpeedPrefs;

public class PlaybackSpeedDialog extends DialogFragment {

    /**
     * Set in onAttach only when the host activity implements PlayerControl; otherwise it stays
     * null and speed changes are only saved.
     */
    private PlayerControl playbackListener;

    // Seek bar progress is the speed in percent minus 25 (0 means 0.25x).
    private void onReduceSpeed(SeekBar seekBar, View view) {
        // Steps down to the next lower multiple of 5 percent: 107 becomes 105 (1.05x), while 110,
        // already a multiple, becomes 105; at 25 (0.25x) nothing happens.
        int progress = seekBar.getProgress() + 25;
        if (progress > 25) {
            int remainder = progress % 5;
            if (remainder != 0) {
                progress -= remainder;
            } else {
                progress -= 5;
            }
            if (progress < 25) {
                progress = 25;
            }
            seekBar.setProgress(progress - 25);
            float speed = (float) progress / 100;
            SpeedPrefs.setPlaybackSpeed(getContext(), speed);
            applySpeed(speed);
        }
    }

    private void onResetSpeed(SeekBar seekBar, View view) {
        // Progress 75 is 100 minus 25, which is 1.0x.
        seekBar.setProgress(75);
        SpeedPrefs.setPlaybackSpeed(getContext(), 1.0f);
        applySpeed(1.0f);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        if (playbackListener != null) {
            playbackListener.onDialogClosed();
        }
    }


    public static PlaybackSpeedDialog newInstance() {
        return new PlaybackSpeedDialog();
    }

    private void applySpeed(float speed) {
        if (playbackListener != null) {
            playbackListener.setSpeed(speed);
        }
    }

    private void onIncreaseSpeed(SeekBar seekBar, View view) {
        // Steps up to the next higher multiple of 5 percent: 107 drops to 105 and then rises to
        // 110 (1.10x), 110 becomes 115, and the result is capped at 400 (4.0x); at 400 nothing
        // happens.
        int progress = seekBar.getProgress() + 25;
        if (progress < 400) {
            int remainder = progress % 5;
            if (remainder != 0) {
                progress -= remainder;
            }
            progress += 5;
            if (progress > 400) {
                progress = 400;
            }
            seekBar.setProgress(progress - 25);
            float speed = (float) progress / 100;
            SpeedPrefs.setPlaybackSpeed(getContext(), speed);
            applySpeed(speed);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PlayerControl) {
            this.playbackListener = (PlayerControl) context;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.dialog_playback_speed, null);
        TextView textView = inflate.findViewById(R.id.text_speed);
        float currentSpeed = SpeedPrefs.getPlaybackSpeed(getContext());
        // %s prints the float's Java string form, so 1.0 shows as 1.0x and 1.25 as 1.25x.
        textView.setText(String.format("%sx", currentSpeed));
        SeekBar seekBar = inflate.findViewById(R.id.seek_bar_speed);
        seekBar.setMax(375);
        // A speed of 1.5 gives Math.round(150) - 25 = 125; rounding absorbs float error in speed *
        // 100.
        seekBar.setProgress(Math.round(currentSpeed * 100) - 25);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs when the buttons call setProgress, so the label follows both dragging
                // and button steps.
                textView.setText(String.format("%sx", (progress + 25) / 100f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves and applies only when the drag ends, so intermediate positions do not
                // reach the player.
                float speed = (seekBar.getProgress() + 25) / 100f;
                SpeedPrefs.setPlaybackSpeed(getContext(), speed);
                applySpeed(speed);
            }
        });
        inflate.findViewById(R.id.btn_increase_speed).setOnClickListener(view -> this.onIncreaseSpeed(seekBar, view));
        inflate.findViewById(R.id.btn_reduce_speed).setOnClickListener(view -> this.onReduceSpeed(seekBar, view));
        inflate.findViewById(R.id.btn_reset).setOnClickListener(view -> this.onResetSpeed(seekBar, view));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(inflate);
        Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background means only the inflated layout draws a background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(dialogInterface -> this.onDialogDismissed(dialogInterface));
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (playbackListener != null) {
            playbackListener.onDialogClosed();
        }
    }
}
