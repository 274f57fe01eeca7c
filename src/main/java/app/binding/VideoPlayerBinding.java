/*
 * Binds the video player screen layout, rooted at a RelativeLayout, to typed fields for the player
 * view, control buttons, seek areas, loading and error views, banner containers and toolbar. The
 * inflate overloads build the tree and call bind. bind looks up each required child in a fixed
 * order and throws with the first missing id, then looks up one optional divider that may be null.
 * contentLayout is never looked up: it is the root itself, so it and getRoot return the same
 * object. The constructor takes its arguments in an order that differs from the field
 * declarations, so a new field must be added to both in matching positions.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.exoplayer.ExoPlayerView;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView brightnessButton;

  /**
   * The only nullable field. bind does not check it, so code using it must handle null when the
   * inflated layout lacks this view.
   */
  @Nullable
  public final View divider;

  @NonNull
  public final ExoPlayerView exoPlayer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final FrameLayout mainMediaFrame;

  @NonNull
  public final ImageView pipButton;

  @NonNull
  public final ImageView pitchButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView speedButton;

  @NonNull
  public final ImageView subtitlesButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout bannerAdLandscapeLayout;

  @NonNull
  public final FrameLayout bannerAdLayout;

  @NonNull
  public final LinearLayout backwardLayout;

  @NonNull
  public final ConstraintLayout buttonLayout;

  /**
   * The same object as rootView, assigned in bind by casting the root instead of by an id lookup.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout forwardLayout;

  @NonNull
  public final ImageView playingListButton;

  /**
   * Argument order follows the lookup order in bind, not the field order above. For example,
   * pipButton comes second here although it is declared after mainMediaFrame. divider comes last
   * and is the only argument allowed to be null.
   */
  private VideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView brightnessButton, @NonNull ImageView pipButton,
      @NonNull ImageView pitchButton, @NonNull ImageView playingListButton,
      @NonNull ImageView speedButton, @NonNull ImageView subtitlesButton,
      @NonNull ExoPlayerView exoPlayer, @NonNull FrameLayout bannerAdLayout,
      @NonNull FrameLayout bannerAdLandscapeLayout, @NonNull LinearLayout backwardLayout,
      @NonNull ConstraintLayout buttonLayout, @NonNull LinearLayout forwardLayout,
      @NonNull FrameLayout loadingLayout, @NonNull RelativeLayout contentLayout,
      @NonNull FrameLayout mainMediaFrame, @NonNull ProgressBar progressBar,
      @NonNull TextView errorText, @NonNull Toolbar toolbar, @Nullable View divider) {
    this.rootView = rootView;
    this.brightnessButton = brightnessButton;
    this.pipButton = pipButton;
    this.pitchButton = pitchButton;
    this.playingListButton = playingListButton;
    this.speedButton = speedButton;
    this.subtitlesButton = subtitlesButton;
    this.exoPlayer = exoPlayer;
    this.bannerAdLayout = bannerAdLayout;
    this.bannerAdLandscapeLayout = bannerAdLandscapeLayout;
    this.backwardLayout = backwardLayout;
    this.buttonLayout = buttonLayout;
    this.forwardLayout = forwardLayout;
    this.loadingLayout = loadingLayout;
    this.contentLayout = contentLayout;
    this.mainMediaFrame = mainMediaFrame;
    this.progressBar = progressBar;
    this.errorText = errorText;
    this.toolbar = toolbar;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with attachToParent false, so the root takes the
    // parent's layout params while bind still receives the root. With attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_vplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Tracks the current required lookup, so the exception names the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_brightness;
      ImageView brightnessButton = ViewBindings.findChildViewById(rootView, id);
      if (brightnessButton == null) {
        break missingId;
      }

      id = R.id.btn_pip;
      ImageView pipButton = ViewBindings.findChildViewById(rootView, id);
      if (pipButton == null) {
        break missingId;
      }

      id = R.id.btn_pitch;
      ImageView pitchButton = ViewBindings.findChildViewById(rootView, id);
      if (pitchButton == null) {
        break missingId;
      }

      id = R.id.btn_playing_list;
      ImageView playingListButton = ViewBindings.findChildViewById(rootView, id);
      if (playingListButton == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      ImageView speedButton = ViewBindings.findChildViewById(rootView, id);
      if (speedButton == null) {
        break missingId;
      }

      id = R.id.btn_subtitles;
      ImageView subtitlesButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesButton == null) {
        break missingId;
      }

      id = R.id.exoplayer;
      // The assignment enforces the custom ExoPlayerView type. A view with this id of another type
      // fails with ClassCastException rather than the missing-view exception.
      ExoPlayerView exoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayer == null) {
        break missingId;
      }

      id = R.id.fl_banner_ad;
      FrameLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdLayout == null) {
        break missingId;
      }

      id = R.id.fl_banner_ad_landscape;
      FrameLayout bannerAdLandscapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdLandscapeLayout == null) {
        break missingId;
      }

      id = R.id.layout_backward;
      LinearLayout backwardLayout = ViewBindings.findChildViewById(rootView, id);
      if (backwardLayout == null) {
        break missingId;
      }

      id = R.id.layout_button;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.layout_forward;
      LinearLayout forwardLayout = ViewBindings.findChildViewById(rootView, id);
      if (forwardLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by id, so it sets no id and cannot trigger the
      // missing-view path. A root that is not a RelativeLayout throws ClassCastException here,
      // before the remaining lookups run.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.main_media_frame;
      FrameLayout mainMediaFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainMediaFrame == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Optional view: present only in some layout variants
      View divider = ViewBindings.findChildViewById(rootView,
          R.id.view);

      // Reached once all required lookups succeed, whatever the divider lookup returned. The root
      // is cast again here, and the earlier cast already guarantees this one succeeds.
      return new VideoPlayerBinding((RelativeLayout) rootView, brightnessButton, pipButton,
          pitchButton, playingListButton, speedButton, subtitlesButton, exoPlayer, bannerAdLayout,
          bannerAdLandscapeLayout, backwardLayout, buttonLayout, forwardLayout, loadingLayout,
          contentLayout, mainMediaFrame, progressBar, errorText, toolbar, divider);
    }
    // id here is always one of the required ids, never the divider's, because the optional lookup
    // neither sets id nor breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
