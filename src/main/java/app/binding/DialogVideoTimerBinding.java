/*
 * Binds the timer dialog layout's five required children, under a LinearLayout root, to typed
 * fields. Every creation path ends in bind, which looks each child up by ID and throws on the
 * first one missing, so a returned binding never holds null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for dialog_video_timer.xml.
 */
public final class DialogVideoTimerBinding implements ViewBinding {

    /**
     * The inflated view itself, cast to LinearLayout in bind and returned by getRoot.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView btnAddOne;

    /**
     * Typed as SwitchCompat, and seekBarTimer as AppCompatSeekBar; the layout must use these
     * classes, or the casts in bind fail.
     */
    @NonNull
    public final SwitchCompat btnEnableTimer;

    @NonNull
    public final ImageView btnRemoveOne;

    @NonNull
    public final AppCompatSeekBar seekBarTimer;

    @NonNull
    public final TextView textTimer;

    private DialogVideoTimerBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView btnAddOne,
            @NonNull SwitchCompat btnEnableTimer,
            @NonNull ImageView btnRemoveOne,
            @NonNull AppCompatSeekBar seekBarTimer,
            @NonNull TextView textTimer) {
        this.root = root;
        this.btnAddOne = btnAddOne;
        this.btnEnableTimer = btnEnableTimer;
        this.btnRemoveOne = btnRemoveOne;
        this.seekBarTimer = seekBarTimer;
        this.textTimer = textTimer;
    }

    /**
     * Lookups run btn_add_one, btn_enable_timer, btn_remove_one, seek_bar_timer, then text_timer.
     * id is reassigned before each one, so it names whichever lookup returned null.
     */
    @NonNull
    public static DialogVideoTimerBinding bind(@NonNull View view) {
        int id = R.id.btn_add_one;
        ImageView btnAddOne = (ImageView) ViewBindings.findChildViewById(view, id);
        if (btnAddOne != null) {
            id = R.id.btn_enable_timer;
            SwitchCompat btnEnableTimer = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (btnEnableTimer != null) {
                id = R.id.btn_remove_one;
                ImageView btnRemoveOne = (ImageView) ViewBindings.findChildViewById(view, id);
                if (btnRemoveOne != null) {
                    id = R.id.seek_bar_timer;
                    AppCompatSeekBar seekBarTimer = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
                    if (seekBarTimer != null) {
                        id = R.id.text_timer;
                        TextView textTimer = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textTimer != null) {
                            return new DialogVideoTimerBinding((LinearLayout) view,
                                    btnAddOne,
                                    btnEnableTimer,
                                    btnRemoveOne,
                                    seekBarTimer,
                                    textTimer);
                        }
                    }
                }
            }
        }
        // For example, with seek_bar_timer absent, the first three lookups succeed and the message
        // reports seek_bar_timer's resource name.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static DialogVideoTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Passes false to the inflater and adds the view itself when attachToParent is set; parent may
     * be null only when attachToParent is false.
     */
    @NonNull
    public static DialogVideoTimerBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_video_timer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same LinearLayout that bind cast from the inflated view.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
