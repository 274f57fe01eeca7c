/*
 * Binds the fragment_playback_controls layout, whose root is a RelativeLayout, into typed
 * references to its controls. These are its previous, play/pause and next controls, the play/pause
 * icon and the control row, plus the song title, artist, thumbnail, background container and
 * progress bar. Its inflate methods load R.layout.fragment_playback_controls, whose name differs
 * from the class name. bind resolves the ten children in order, casting each to its field's type,
 * and throws at the first absent id with that id's resource name. The private constructor runs
 * only after all ten were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.view.CircleImageView;

public final class PlaybackControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnNextSongPlayback;

  /**
   * A LinearLayoutCompat container, not an ImageView; the play/pause icon is bound separately as
   * ivPlayPausePlayback.
   */
  @NonNull
  public final LinearLayoutCompat btnPlayPausePlayback;

  @NonNull
  public final ImageView btnPreSongPlayback;

  @NonNull
  public final ImageView ivPlayPausePlayback;

  @NonNull
  public final LinearLayoutCompat llPlaybackControl;

  @NonNull
  public final TextView playbackSongArtist;

  @NonNull
  public final CircleImageView playbackSongThumbnail;

  @NonNull
  public final TextView playbackSongTitle;

  /**
   * Typed as a RelativeLayout here, while the same song_background id in fragment_playback binds
   * as a FrameLayout. Each binding casts to the type its own layout declares.
   */
  @NonNull
  public final RelativeLayout songBackground;

  @NonNull
  public final ProgressBar songProgressNormal;

  private PlaybackControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnNextSongPlayback,
      @NonNull LinearLayoutCompat btnPlayPausePlayback, @NonNull ImageView btnPreSongPlayback,
      @NonNull ImageView ivPlayPausePlayback, @NonNull LinearLayoutCompat llPlaybackControl,
      @NonNull TextView playbackSongArtist, @NonNull CircleImageView playbackSongThumbnail,
      @NonNull TextView playbackSongTitle, @NonNull RelativeLayout songBackground,
      @NonNull ProgressBar songProgressNormal) {
    this.rootView = rootView;
    this.btnNextSongPlayback = btnNextSongPlayback;
    this.btnPlayPausePlayback = btnPlayPausePlayback;
    this.btnPreSongPlayback = btnPreSongPlayback;
    this.ivPlayPausePlayback = ivPlayPausePlayback;
    this.llPlaybackControl = llPlaybackControl;
    this.playbackSongArtist = playbackSongArtist;
    this.playbackSongThumbnail = playbackSongThumbnail;
    this.playbackSongTitle = playbackSongTitle;
    this.songBackground = songBackground;
    this.songProgressNormal = songProgressNormal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaybackControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is fragment_playback_controls, not a name derived from this class. parent only
    // gives layout params here, and a true attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_playback_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackControlsBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for, so the code after the labeled block knows which
    // required view was missing.
    int id;
    missingId: {
      id = R.id.btn_next_song_playback;
      ImageView btnNextSongPlayback = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnNextSongPlayback == null) {
        break missingId;
      }

      id = R.id.btn_play_pause_playback;
      // A view with this id that is not a LinearLayoutCompat fails at the cast with
      // ClassCastException before the null check runs.
      LinearLayoutCompat btnPlayPausePlayback = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPausePlayback == null) {
        break missingId;
      }

      id = R.id.btn_pre_song_playback;
      ImageView btnPreSongPlayback = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPreSongPlayback == null) {
        break missingId;
      }

      id = R.id.iv_play_pause_playback;
      ImageView ivPlayPausePlayback = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPausePlayback == null) {
        break missingId;
      }

      id = R.id.ll_playback_control;
      LinearLayoutCompat llPlaybackControl = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackControl == null) {
        break missingId;
      }

      id = R.id.playback_song_artist;
      TextView playbackSongArtist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playbackSongArtist == null) {
        break missingId;
      }

      id = R.id.playback_song_thumbnail;
      CircleImageView playbackSongThumbnail = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (playbackSongThumbnail == null) {
        break missingId;
      }

      id = R.id.playback_song_title;
      TextView playbackSongTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playbackSongTitle == null) {
        break missingId;
      }

      id = R.id.song_background;
      RelativeLayout songBackground = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (songBackground == null) {
        break missingId;
      }

      id = R.id.song_progress_normal;
      ProgressBar songProgressNormal = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (songProgressNormal == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a RelativeLayout.
      return new PlaybackControlsBinding((RelativeLayout) rootView, btnNextSongPlayback,
          btnPlayPausePlayback, btnPreSongPlayback, ivPlayPausePlayback, llPlaybackControl,
          playbackSongArtist, playbackSongThumbnail, playbackSongTitle, songBackground,
          songProgressNormal);
    }
    // If nine lookups succeed and song_progress_normal is absent, id still holds
    // R.id.song_progress_normal and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
