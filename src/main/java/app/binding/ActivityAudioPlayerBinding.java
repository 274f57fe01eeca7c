/*
 * Binds the views of the audio player layout to typed fields so callers avoid repeated lookups.
 * inflate or inflateAttached creates the view tree and passes it to bind. bind finds seven
 * required children by ID, throws on the first one missing, and builds an immutable binding whose
 * root is the inflated RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for activity_audio_player.xml.
 */
public final class ActivityAudioPlayerBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same object as layout, since bind passes the inflated view
     * for both.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView audioArtist;

    @NonNull
    public final SeekBar audioSeekBar;

    @NonNull
    public final ImageFilterView audioThumb;

    @NonNull
    public final TextView audioTitle;

    @NonNull
    public final ImageView btnPlayPause;

    /**
     * Not a child lookup: bind assigns the root view here, so layout and getRoot() are the same
     * view.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final TextView textCurrentDuration;

    @NonNull
    public final TextView textDuration;

    private ActivityAudioPlayerBinding(
            @NonNull RelativeLayout root,
            @NonNull TextView audioArtist,
            @NonNull SeekBar audioSeekBar,
            @NonNull ImageFilterView audioThumb,
            @NonNull TextView audioTitle,
            @NonNull ImageView btnPlayPause,
            @NonNull RelativeLayout layout,
            @NonNull TextView textCurrentDuration,
            @NonNull TextView textDuration) {
        this.root = root;
        this.audioArtist = audioArtist;
        this.audioSeekBar = audioSeekBar;
        this.audioThumb = audioThumb;
        this.audioTitle = audioTitle;
        this.btnPlayPause = btnPlayPause;
        this.layout = layout;
        this.textCurrentDuration = textCurrentDuration;
        this.textDuration = textDuration;
    }

    /**
     * Looks up each child in a fixed order with findChildViewById, and id holds the last ID tried,
     * so when a lookup returns null the exception below names that exact resource. Casting view to
     * RelativeLayout throws ClassCastException if the layout's root is another type.
     */
    @NonNull
    public static ActivityAudioPlayerBinding bind(@NonNull View view) {
        int id = R.id.audio_artist;
        TextView audioArtist = (TextView) ViewBindings.findChildViewById(view, id);
        if (audioArtist != null) {
            id = R.id.audio_seek_bar;
            SeekBar audioSeekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
            if (audioSeekBar != null) {
                id = R.id.audio_thumb;
                ImageFilterView audioThumb = (ImageFilterView) ViewBindings.findChildViewById(view, id);
                if (audioThumb != null) {
                    id = R.id.audio_title;
                    TextView audioTitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (audioTitle != null) {
                        id = R.id.btn_play_pause;
                        ImageView btnPlayPause = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (btnPlayPause != null) {
                            // The root view itself is also exposed as a field.
                            RelativeLayout layout = (RelativeLayout) view;
                            id = R.id.text_current_duration;
                            TextView textCurrentDuration = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textCurrentDuration != null) {
                                id = R.id.text_duration;
                                TextView textDuration = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textDuration != null) {
                                    return new ActivityAudioPlayerBinding((RelativeLayout) view,
                                            audioArtist,
                                            audioSeekBar,
                                            audioThumb,
                                            audioTitle,
                                            btnPlayPause,
                                            layout,
                                            textCurrentDuration,
                                            textDuration);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if text_duration is absent, id is
        // R.id.text_duration and the message ends with its full resource name.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates with no parent and does not attach, so the root's layout parameters are not
     * resolved against any container.
     */
    @NonNull
    public static ActivityAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
     * the view itself when asked. Passing attachToParent true needs a non-null parent, or addView
     * fails with NullPointerException.
     */
    @NonNull
    public static ActivityAudioPlayerBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_audio_player, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Covariant return type, so callers receive the RelativeLayout without casting.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
