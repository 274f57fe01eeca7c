/*
 * Lets the user change the hosting activity's window brightness with a seek bar, and reports the
 * final level back when the activity implements PlayerControl. The starting level comes from the
 * arguments that newInstance stores. Each seek bar move writes progress / 100 into the activity
 * window's layout params and reapplies them, so the change shows at once. On cancel or dismiss,
 * screenBrightness is converted back to 0..100 and passed to setBrightness, and onDialogClosed
 * follows. windowParams is assigned in onCreateDialog, so the cancel, dismiss and
 * getBrightnessPercent paths rely on that having run first.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.exoplayer.PlayerControl;

import java.util.Locale;

public class BrightnessDialog extends DialogFragment {

    private final static String KEY_BRIGHTNESS = "key_brightness";
    /**
     * The seek bar runs 0..100 and maps to screenBrightness 0.0..1.0.
     */
    private final static int MAX_BRIGHTNESS = 100;
    /**
     * Stays null when the activity does not implement PlayerControl; the dialog then still changes
     * brightness but reports nothing.
     */
    private PlayerControl brightnessListener;
    /**
     * The activity window's own attributes object, not a copy owned by the dialog; edits take
     * effect only after setAttributes is called with it.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * Static accessor the anonymous seek bar listener uses to reach windowParams.
     */
    static WindowManager.LayoutParams getWindowParams(BrightnessDialog fragment) {
        return fragment.windowParams;
    }

    private void onCancelClicked(View view) {
        // A negative screenBrightness is Android's "no override" value (-1), so nothing is
        // reported then. Otherwise, for example, 0.42f * 100 gives 42.
        if (brightnessListener != null && windowParams.screenBrightness >= 0) {
            brightnessListener.setBrightness((int) (windowParams.screenBrightness * MAX_BRIGHTNESS));
        }
        // Dismissing leads to onDismiss, which reports the same value again and then calls
        // onDialogClosed.
        this.dismiss();
    }

    public static BrightnessDialog newInstance(int brightness) {
        BrightnessDialog brightnessDialog = new BrightnessDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_BRIGHTNESS, brightness);
        brightnessDialog.setArguments(args);
        return brightnessDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof PlayerControl) {
            brightnessListener = (PlayerControl) getActivity();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_brightness, null);
        TextView textView = view.findViewById(R.id.text_value);

        int brightness = getArguments().getInt(KEY_BRIGHTNESS);
        // A stored 0 is raised to 1 for both the label and the starting progress. setProgress runs
        // before the listener is attached, so the window is not changed here.
        if (brightness == 0) {
            brightness = 1;
        }
        textView.setText(String.format(Locale.getDefault(), "%d", brightness));

        windowParams = getActivity().getWindow().getAttributes();
        SeekBar seekBarBrightness = view.findViewById(R.id.seek_bar_brightness);
        seekBarBrightness.setMax(MAX_BRIGHTNESS);
        seekBarBrightness.setProgress(brightness);
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 37 gives 0.37f. Progress 0 writes 0.0f to the window, even
                // though the label below is raised to 1.
                getWindowParams(BrightnessDialog.this).screenBrightness = progress / 100.0f;
                getActivity().getWindow().setAttributes(getWindowParams(BrightnessDialog.this));

                if (progress == 0) {
                    progress = 1;
                }
                textView.setText(String.format(Locale.getDefault(), "%d", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (brightnessListener != null) {
            // Same conversion and negative check as onCancelClicked. A cancel click therefore
            // reports the value twice, and onDialogClosed is called once.
            if (windowParams.screenBrightness >= 0) {
                brightnessListener.setBrightness((int) (windowParams.screenBrightness * MAX_BRIGHTNESS));
            }
            brightnessListener.onDialogClosed();
        }
    }

    public int getBrightnessPercent() {
        // The cast truncates, so 0.999f gives 99. With the "no override" value of -1 this returns
        // -100.
        return (int) (windowParams.screenBrightness * MAX_BRIGHTNESS);
    }
}
