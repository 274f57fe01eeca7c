/*
 * Wraps the dialog_music_info layout in a typed holder of seven child views under a ScrollView
 * root. Callers either inflate the layout, optionally attaching it to a parent, or pass an
 * existing root to bind. Both routes end in bind, which looks up each child by its resource ID and
 * builds the holder only once all seven are found. A missing child instead raises a
 * NullPointerException naming its ID, so a returned binding never carries a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.view.KExpandableTextView;

public final class MusicInfoDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView okButton;

    @NonNull
    public final TextView albumText;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final KExpandableTextView pathText;

    @NonNull
    public final KExpandableTextView titleText;

    /**
     * Private, so bind is the only way to build an instance; every field is final and set exactly
     * once here.
     */
    private MusicInfoDialogBinding(@NonNull ScrollView rootView, @NonNull TextView okButton,
            @NonNull TextView albumText, @NonNull TextView artistText, @NonNull TextView dateText,
            @NonNull TextView durationText, @NonNull KExpandableTextView pathText,
            @NonNull KExpandableTextView titleText) {
        this.rootView = rootView;
        this.okButton = okButton;
        this.albumText = albumText;
        this.artistText = artistText;
        this.dateText = dateText;
        this.durationText = durationText;
        this.pathText = pathText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut for an unattached inflation: with no parent the inflater cannot build layout params
     * for the root, so the root's own layout attributes are dropped.
     */
    @NonNull
    public static MusicInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MusicInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params of the parent's type; attaching
        // is left to the next step, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_music_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MusicInfoDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        // id always holds the last ID tried, so after a break it names the view that was not
        // found; with text_album and text_title both absent, the message names text_album.
        missingId: {
            id = R.id.btn_ok;
            TextView okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.text_album;
            TextView albumText = ViewBindings.findChildViewById(rootView, id);
            if (albumText == null) {
                break missingId;
            }

            id = R.id.text_artist;
            TextView artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }

            id = R.id.text_date;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.text_duration;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.text_path;
            KExpandableTextView pathText = ViewBindings.findChildViewById(rootView, id);
            if (pathText == null) {
                break missingId;
            }

            id = R.id.text_title;
            KExpandableTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast runs last, so a root of another type fails with ClassCastException only
            // after every child has been found.
            return new MusicInfoDialogBinding((ScrollView) rootView, okButton, albumText,
                    artistText, dateText, durationText, pathText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
