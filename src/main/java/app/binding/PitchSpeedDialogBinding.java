/*
 * Binds the dialog_pitch_speed layout, a LinearLayout root with an ImageView, a SeekBar and a
 * TextView beneath it, into one typed holder. Both inflate overloads feed bind, which resolves the
 * three children and returns the holder. If it cannot find a child, it throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class PitchSpeedDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView resetButton;

    @NonNull
    public final SeekBar speedSeekBar;

    @NonNull
    public final TextView speedText;

    /**
     * Reached only from bind, so each reference passed in has already been checked for null.
     */
    private PitchSpeedDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView resetButton,
            @NonNull SeekBar speedSeekBar, @NonNull TextView speedText) {
        this.rootView = rootView;
        this.resetButton = resetButton;
        this.speedSeekBar = speedSeekBar;
        this.speedText = speedText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PitchSpeedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PitchSpeedDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The IDs btn_reset, seek_bar_speed and text_speed are also looked up by the playback
        // speed binding and resolve to the same R.id ints, but each lookup searches only beneath
        // its own root, so the two dialogs never pick up each other's views.
        View root = inflater.inflate(R.layout.dialog_pitch_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PitchSpeedDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            id = R.id.btn_reset;
            // findChildViewById is generic and its result is cast to the variable's type without a
            // check, so a btn_reset that is not an ImageView surfaces as a ClassCastException at
            // this assignment, not as a null.
            ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.seek_bar_speed;
            SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (speedSeekBar == null) {
                break missingId;
            }

            id = R.id.text_speed;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            return new PitchSpeedDialogBinding((LinearLayout) rootView, resetButton, speedSeekBar,
                    speedText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
