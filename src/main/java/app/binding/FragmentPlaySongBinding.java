/*
 * Binds the fragment_play_song layout, a RelativeLayout tree whose children bind checks by ID.
 * They include transport buttons, repeat and shuffle controls, a seek bar, text fields for title,
 * artist and both durations, a ViewPager2 with its circle indicator, and an included
 * playback-controls layout. inflate builds the tree and hands it to bind. bind resolves twenty
 * children in order, delegates the included layout to PlaybackControlsBinding.bind, and constructs
 * the holder only when none is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.recorder.music.bstech.videoplayer.R;

import me.relex.circleindicator.CircleIndicator3;

public final class FragmentPlaySongBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, exposed publicly as a RelativeLayout field.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnNextSong;

  @NonNull
  public final LinearLayoutCompat btnPlayPause;

  @NonNull
  public final ImageView btnPreSong;

  @NonNull
  public final LinearLayout btnRepeat;

  @NonNull
  public final LinearLayout btnShuffle;

  @NonNull
  public final ImageView btnTimer;

  @NonNull
  public final CircleIndicator3 circlePageIndicator;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivRepeat;

  @NonNull
  public final ImageView ivShuffle;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final RelativeLayout playSongLayout;

  /**
   * A nested binding built from the included playback_controls_layout view, not a view itself.
   */
  @NonNull
  public final PlaybackControlsBinding playbackControls;

  @NonNull
  public final SeekBar seekBarDuration;

  @NonNull
  public final TextView songArtist;

  @NonNull
  public final TextView songTitle;

  @NonNull
  public final TextView textCurrentDuration;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this. Many parameters share a type (seven ImageViews, four TextViews, three
   * LinearLayouts), so argument order must match the field order. A mismatch would compile and
   * silently put views in the wrong fields.
   */
  private FragmentPlaySongBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull ImageView btnBack,
      @NonNull ImageView btnNextSong, @NonNull LinearLayoutCompat btnPlayPause,
      @NonNull ImageView btnPreSong, @NonNull LinearLayout btnRepeat,
      @NonNull LinearLayout btnShuffle, @NonNull ImageView btnTimer,
      @NonNull CircleIndicator3 circlePageIndicator, @NonNull ImageView ivPlayPause,
      @NonNull ImageView ivRepeat, @NonNull ImageView ivShuffle, @NonNull LinearLayout llFooter,
      @NonNull RelativeLayout playSongLayout, @NonNull PlaybackControlsBinding playbackControls,
      @NonNull SeekBar seekBarDuration, @NonNull TextView songArtist, @NonNull TextView songTitle,
      @NonNull TextView textCurrentDuration, @NonNull TextView textDuration,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.btnBack = btnBack;
    this.btnNextSong = btnNextSong;
    this.btnPlayPause = btnPlayPause;
    this.btnPreSong = btnPreSong;
    this.btnRepeat = btnRepeat;
    this.btnShuffle = btnShuffle;
    this.btnTimer = btnTimer;
    this.circlePageIndicator = circlePageIndicator;
    this.ivPlayPause = ivPlayPause;
    this.ivRepeat = ivRepeat;
    this.ivShuffle = ivShuffle;
    this.llFooter = llFooter;
    this.playSongLayout = playSongLayout;
    this.playbackControls = playbackControls;
    this.seekBarDuration = seekBarDuration;
    this.songArtist = songArtist;
    this.songTitle = songTitle;
    this.textCurrentDuration = textCurrentDuration;
    this.textDuration = textDuration;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaySongBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_* attributes on the root element are not applied when inflating.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaySongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the RelativeLayout root itself, which the casts in
    // bind depend on.
    View root = inflater.inflate(R.layout.fragment_play_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaySongBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      // findChildViewById searches only rootView's children and their descendants, so the root is
      // taken by casting instead. A root that is not a RelativeLayout throws ClassCastException
      // before any child lookup.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next_song;
      ImageView btnNextSong = ViewBindings.findChildViewById(rootView, id);
      if (btnNextSong == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      LinearLayoutCompat btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_pre_song;
      ImageView btnPreSong = ViewBindings.findChildViewById(rootView, id);
      if (btnPreSong == null) {
        break missingId;
      }

      id = R.id.btn_repeat;
      LinearLayout btnRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      id = R.id.btn_shuffle;
      LinearLayout btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      id = R.id.btn_timer;
      ImageView btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      // Found here but not connected to viewPager; this binding only stores the reference.
      id = R.id.circle_page_indicator;
      CircleIndicator3 circlePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circlePageIndicator == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_repeat;
      ImageView ivRepeat = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeat == null) {
        break missingId;
      }

      id = R.id.iv_shuffle;
      ImageView ivShuffle = ViewBindings.findChildViewById(rootView, id);
      if (ivShuffle == null) {
        break missingId;
      }

      id = R.id.ll_footer;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.play_song_layout;
      RelativeLayout playSongLayout = ViewBindings.findChildViewById(rootView, id);
      if (playSongLayout == null) {
        break missingId;
      }

      id = R.id.playback_controls_layout;
      // Looked up as a plain View, since only its existence is checked here before it is handed to
      // PlaybackControlsBinding.bind.
      View playbackControlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlsLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out unchanged. A missing view inside
      // the included layout is therefore reported by that call, not by the message at the end of
      // this method.
      PlaybackControlsBinding playbackControls = PlaybackControlsBinding.bind(playbackControlsLayout);

      id = R.id.seek_bar_duration;
      SeekBar seekBarDuration = ViewBindings.findChildViewById(rootView, id);
      if (seekBarDuration == null) {
        break missingId;
      }

      id = R.id.song_artist;
      TextView songArtist = ViewBindings.findChildViewById(rootView, id);
      if (songArtist == null) {
        break missingId;
      }

      id = R.id.song_title;
      TextView songTitle = ViewBindings.findChildViewById(rootView, id);
      if (songTitle == null) {
        break missingId;
      }

      id = R.id.text_current_duration;
      TextView textCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentDuration == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      // viewPager is the last lookup. A layout missing both it and btn_back reports btn_back,
      // since the first failure ends the search.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded and the nested binding returned, so
      // nothing is constructed on partial success.
      return new FragmentPlaySongBinding((RelativeLayout) rootView, rootLayout, btnBack,
          btnNextSong, btnPlayPause, btnPreSong, btnRepeat, btnShuffle, btnTimer,
          circlePageIndicator, ivPlayPause, ivRepeat, ivShuffle, llFooter, playSongLayout,
          playbackControls, seekBarDuration, songArtist, songTitle, textCurrentDuration,
          textDuration, viewPager);
    }
    // getResourceName resolves the failed ID through the root's Resources and gives its full
    // resource name. For example, when only iv_repeat is absent, the message ends with iv_repeat's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
