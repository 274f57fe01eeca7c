/*
 * Lets the user choose a pitch from 0.5 to 3.0 in steps of 0.1 with a seek bar, saves it in
 * SpeedPrefs and passes it to the host activity when the host implements PlayerControl. The label
 * changes while the thumb is dragged. The value is saved and applied only when the drag ends or
 * reset is pressed. Closing the dialog calls onDialogClosed on the same host.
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

public class PitchSpeedDialogFragment extends DialogFragment {
    /**
     * Set in onAttach only when the host implements PlayerControl. If it stays null, every call
     * through it is skipped.
     */
    private PlayerControl playerControl;

    public static PitchSpeedDialogFragment newInstance() {
        return new PitchSpeedDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PlayerControl) {
            playerControl = (PlayerControl) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_pitch_speed, null);

        // A one-element array, so the anonymous listener can write the value, because a captured
        // local must be effectively final.
        float[] pitchValue = new float[1];
        TextView tvSpeed = view.findViewById(R.id.text_speed);
        pitchValue[0] = SpeedPrefs.getPitchSpeed(getContext());
        tvSpeed.setText(String.format("Pitch %s", pitchValue[0]));
        SeekBar seekBarSpeed = view.findViewById(R.id.seek_bar_speed);
        seekBarSpeed.setMax(25);
        // The reverse of (progress + 5) / 10: a saved pitch of 1.0 gives progress 5, and 1.5 gives
        // 10. The maximum of 25 maps to 3.0.
        seekBarSpeed.setProgress( (int) (pitchValue[0] * 10) - 5);
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the label only. Nothing is saved or applied until the drag stops.
                tvSpeed.setText(String.format("Pitch %s", (progress + 5) / 10.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                pitchValue[0] = (seekBar.getProgress() + 5) / 10.0f;
                SpeedPrefs.setPitchSpeed(getContext(), pitchValue[0]);
                applyPitch(pitchValue[0]);
            }
        });
        view.findViewById(R.id.btn_reset).setOnClickListener(v -> onResetClicked(seekBarSpeed, v));

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * The player control is told whenever the dialog goes away.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (playerControl != null) {
            playerControl.onDialogClosed();
        }
    }

    /**
     * Progress 5 maps back to 1.0 through (5 + 5) / 10. If the progress changes, the label is
     * refreshed through onProgressChanged.
     */
    private void onResetClicked(SeekBar seekBar, View view) {
        seekBar.setProgress(5);
        SpeedPrefs.setPitchSpeed(getContext(), 1.0f);
        applyPitch(1.0f);
    }

    private void applyPitch(float pitchValue) {
        if (playerControl != null) {
            playerControl.setPitch(pitchValue);
        }
    }

}
