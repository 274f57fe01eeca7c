/*
 * Binds the eight required children of the video info dialog layout to typed fields under a
 * ScrollView root. inflate and inflateAttached create the view tree, and bind checks each child by
 * ID in a fixed order, throwing on the first one absent. When all eight are found, the constructor
 * stores them, and getRoot hands back the ScrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.view.KExpandableTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for dialog_video_info.xml.
 */
public final class DialogVideoInfoBinding implements ViewBinding {

    /**
     * Set from the view given to bind, cast to ScrollView; returned by getRoot.
     */
    @NonNull
    private final ScrollView root;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final TextView textDate;

    @NonNull
    public final TextView textDuration;

    /**
     * Two fields use KExpandableTextView rather than TextView; the layout must declare that type
     * at text_path and text_title, or the casts in bind fail.
     */
    @NonNull
    public final KExpandableTextView textPath;

    @NonNull
    public final TextView textResolution;

    @NonNull
    public final TextView textResolutionTitle;

    @NonNull
    public final TextView textSize;

    @NonNull
    public final KExpandableTextView textTitle;

    private DialogVideoInfoBinding(
            @NonNull ScrollView root,
            @NonNull TextView btnOk,
            @NonNull TextView textDate,
            @NonNull TextView textDuration,
            @NonNull KExpandableTextView textPath,
            @NonNull TextView textResolution,
            @NonNull TextView textResolutionTitle,
            @NonNull TextView textSize,
            @NonNull KExpandableTextView textTitle) {
        this.root = root;
        this.btnOk = btnOk;
        this.textDate = textDate;
        this.textDuration = textDuration;
        this.textPath = textPath;
        this.textResolution = textResolution;
        this.textResolutionTitle = textResolutionTitle;
        this.textSize = textSize;
        this.textTitle = textTitle;
    }

    /**
     * The nested checks run from btn_ok through text_title. id is updated before each lookup so
     * that, on failure, it still names the child that was not found. The constructor runs only
     * when all eight lookups return non-null.
     */
    @NonNull
    public static DialogVideoInfoBinding bind(@NonNull View view) {
        int id = R.id.btn_ok;
        TextView btnOk = (TextView) ViewBindings.findChildViewById(view, id);
        if (btnOk != null) {
            id = R.id.text_date;
            TextView textDate = (TextView) ViewBindings.findChildViewById(view, id);
            if (textDate != null) {
                id = R.id.text_duration;
                TextView textDuration = (TextView) ViewBindings.findChildViewById(view, id);
                if (textDuration != null) {
                    id = R.id.text_path;
                    KExpandableTextView textPath = (KExpandableTextView) ViewBindings.findChildViewById(view, id);
                    if (textPath != null) {
                        id = R.id.text_resolution;
                        TextView textResolution = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textResolution != null) {
                            id = R.id.text_resolution_title;
                            TextView textResolutionTitle = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textResolutionTitle != null) {
                                id = R.id.text_size;
                                TextView textSize = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textSize != null) {
                                    id = R.id.text_title;
                                    KExpandableTextView textTitle = (KExpandableTextView) ViewBindings.findChildViewById(view, id);
                                    if (textTitle != null) {
                                        return new DialogVideoInfoBinding((ScrollView) view,
                                                btnOk,
                                                textDate,
                                                textDuration,
                                                textPath,
                                                textResolution,
                                                textResolutionTitle,
                                                textSize,
                                                textTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full name, so a missing text_size gives a
        // message ending with that resource's name. The exception is thrown instead of returning a
        // binding with null fields.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Shortcut for inflateAttached with a null parent and no attaching.
     */
    @NonNull
    public static DialogVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * The inflater itself never attaches the view. It is added to parent afterwards only when
     * attachToParent is true, which then requires parent to be non-null.
     */
    @NonNull
    public static DialogVideoInfoBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_video_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Covariant return type, so callers receive a ScrollView without casting.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return root;
    }
}
