/*
 * Binds the views of the music widget provider layout: playback buttons for previous, play, pause,
 * next, repeat and shuffle, plus the song title, artist and thumbnail. inflate builds the layout,
 * optionally attaches it to a parent, and passes the root to bind. bind finds each view by id in a
 * fixed order and builds the instance only if none is missing, so the public fields are never
 * null. The class only holds references and does not set images, text or click handling on any
 * view.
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

import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MusicWidgetProviderBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind's cast requires the layout root to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnNextSong;

    /**
     * Play and pause are separate views, and both must exist in the layout for bind to succeed.
     * Nothing here chooses which one is shown.
     */
    @NonNull
    public final ImageView btnPause;

    @NonNull
    public final ImageView btnPlay;

    @NonNull
    public final ImageView btnPreSong;

    @NonNull
    public final ImageView btnRepeat;

    @NonNull
    public final ImageView btnShuffle;

    @NonNull
    public final TextView songArtist;

    @NonNull
    public final ImageView songThumbnail;

    @NonNull
    public final TextView songTitle;

    /**
     * Private, so bind is the only caller, and it has already found each view it passes in.
     */
    private MusicWidgetProviderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnNextSong,
            @NonNull ImageView btnPause, @NonNull ImageView btnPlay, @NonNull ImageView btnPreSong,
            @NonNull ImageView btnRepeat, @NonNull ImageView btnShuffle,
            @NonNull TextView songArtist, @NonNull ImageView songThumbnail,
            @NonNull TextView songTitle) {
        this.rootView = rootView;
        this.btnNextSong = btnNextSong;
        this.btnPause = btnPause;
        this.btnPlay = btnPlay;
        this.btnPreSong = btnPreSong;
        this.btnRepeat = btnRepeat;
        this.btnShuffle = btnShuffle;
        this.songArtist = songArtist;
        this.songThumbnail = songThumbnail;
        this.songTitle = songTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MusicWidgetProviderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MusicWidgetProviderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates the music_widget_provider_layout resource without attaching, so root is the
        // layout's own top view.
        View root = inflater.inflate(R.layout.music_widget_provider_layout, parent, false);
        if (attachToParent) {
            // Manual attach. attachToParent true with a null parent throws NullPointerException
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MusicWidgetProviderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // The fixed order decides which id the exception reports. With btn_play and song_title
            // both missing, the message names btn_play.
            id = R.id.btn_next_song;
            ImageView btnNextSong = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnNextSong == null) {
                break missingId;
            }

            id = R.id.btn_pause;
            ImageView btnPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnPause == null) {
                break missingId;
            }

            id = R.id.btn_play;
            ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.btn_pre_song;
            ImageView btnPreSong = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnPreSong == null) {
                break missingId;
            }

            id = R.id.btn_repeat;
            ImageView btnRepeat = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnRepeat == null) {
                break missingId;
            }

            id = R.id.btn_shuffle;
            ImageView btnShuffle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShuffle == null) {
                break missingId;
            }

            id = R.id.song_artist;
            TextView songArtist = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (songArtist == null) {
                break missingId;
            }

            id = R.id.song_thumbnail;
            // Cast to ImageView without a type check, so a different view type under
            // song_thumbnail throws ClassCastException instead of the missing-view message.
            ImageView songThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (songThumbnail == null) {
                break missingId;
            }

            id = R.id.song_title;
            TextView songTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (songTitle == null) {
                break missingId;
            }

            // The root cast comes last. Keep the argument order matched to the constructor, since
            // several arguments share the ImageView type and a swap would still compile.
            return new MusicWidgetProviderBinding((LinearLayout) rootView, btnNextSong, btnPause,
                    btnPlay, btnPreSong, btnRepeat, btnShuffle, songArtist, songThumbnail,
                    songTitle);
        }
        // Entered only after a break, so id is the lookup that returned null, and its full
        // resource name goes into the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
