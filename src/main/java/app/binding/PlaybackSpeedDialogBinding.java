/*
 * Binds the dialog_playback_speed layout into a typed holder: a LinearLayout root, three
 * ImageViews, a SeekBar and a TextView. Callers reach the views through the public final fields
 * and the tree itself through getRoot. Every instance comes from bind, which either finds all five
 * children or throws, so the fields are never null.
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

public final class PlaybackSpeedDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView increaseSpeedButton;

    @NonNull
    public final ImageView reduceSpeedButton;

    @NonNull
    public final ImageView resetButton;

    @NonNull
    public final SeekBar speedSeekBar;

    @NonNull
    public final TextView speedText;

    /**
     * Three parameters share the ImageView type, so only the order in bind's new call keeps the
     * increase, reduce and reset buttons in the right fields.
     */
    private PlaybackSpeedDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView increaseSpeedButton, @NonNull ImageView reduceSpeedButton,
            @NonNull ImageView resetButton, @NonNull SeekBar speedSeekBar,
            @NonNull TextView speedText) {
        this.rootView = rootView;
        this.increaseSpeedButton = increaseSpeedButton;
        this.reduceSpeedButton = reduceSpeedButton;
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
    public static PlaybackSpeedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the caller to place the returned
        // root wherever it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaybackSpeedDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_playback_speed, parent, false);
        // Attaching here rather than in the inflater keeps the value handed to bind the layout's
        // own root, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaybackSpeedDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        // The three ImageView lookups come first, so when both btn_reduce_speed and text_speed are
        // missing the exception names btn_reduce_speed.
        missingId: {
            id = R.id.btn_increase_speed;
            ImageView increaseSpeedButton = ViewBindings.findChildViewById(rootView, id);
            if (increaseSpeedButton == null) {
                break missingId;
            }

            id = R.id.btn_reduce_speed;
            ImageView reduceSpeedButton = ViewBindings.findChildViewById(rootView, id);
            if (reduceSpeedButton == null) {
                break missingId;
            }

            id = R.id.btn_reset;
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

            return new PlaybackSpeedDialogBinding((LinearLayout) rootView, increaseSpeedButton,
                    reduceSpeedButton, resetButton, speedSeekBar, speedText);
        }
        // The name comes from the root's Resources in the full package:id/entry form, so it ends
        // in id/seek_bar_speed when the SeekBar is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
