/*
 * Holds typed references to the player activity layout, which has a RelativeLayout root. Its
 * children are an ExoPlayerView, a toolbar, and the brightness, pip, pitch, playing-list, speed
 * and subtitles buttons. It also has backward and forward layouts, a button container, portrait
 * and landscape banner ad frames, and loading, progress and error views. inflate builds the tree
 * unattached and passes its root to bind. bind resolves seventeen children in a fixed order and
 * derives one more field from the root. It throws, naming the first absent id, if any lookup
 * returns null.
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

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.exoplayer.ExoPlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VplayerProActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView brightnessButton;

  @NonNull
  public final FrameLayout bannerAdLayout;

  @NonNull
  public final LinearLayout backwardLayout;

  @NonNull
  public final FrameLayout loadingLayout;

  /**
   * This is the same object as the root view: bind takes it by casting rootView, not by searching
   * for a child, so it is never checked for presence.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout mainMediaFrame;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView pipButton;

  @NonNull
  public final ImageView pitchButton;

  @NonNull
  public final ImageView playingListButton;

  @NonNull
  public final ImageView speedButton;

  @NonNull
  public final ImageView subtitlesButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FrameLayout landscapeBannerAdLayout;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final LinearLayout forwardLayout;

  /**
   * ExoPlayerView comes from a separate player package. The view under the exoplayer id must be
   * that class, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ExoPlayerView exoPlayer;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so the layout element must
   * be the appcompat class for the cast in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order differs from the field declaration order, and bind passes its arguments in
   * this order. Six ImageView parameters sit side by side, so swapping two of them would compile
   * but would bind the wrong buttons.
   */
  private VplayerProActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView brightnessButton, @NonNull ImageView pipButton,
      @NonNull ImageView pitchButton, @NonNull ImageView playingListButton,
      @NonNull ImageView speedButton, @NonNull ImageView subtitlesButton,
      @NonNull ExoPlayerView exoPlayer, @NonNull FrameLayout bannerAdLayout,
      @NonNull FrameLayout landscapeBannerAdLayout, @NonNull LinearLayout backwardLayout,
      @NonNull ConstraintLayout buttonLayout, @NonNull LinearLayout forwardLayout,
      @NonNull FrameLayout loadingLayout, @NonNull RelativeLayout contentLayout,
      @NonNull FrameLayout mainMediaFrame, @NonNull ProgressBar progressBar,
      @NonNull TextView errorText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.brightnessButton = brightnessButton;
    this.pipButton = pipButton;
    this.pitchButton = pitchButton;
    this.playingListButton = playingListButton;
    this.speedButton = speedButton;
    this.subtitlesButton = subtitlesButton;
    this.exoPlayer = exoPlayer;
    this.bannerAdLayout = bannerAdLayout;
    this.landscapeBannerAdLayout = landscapeBannerAdLayout;
    this.backwardLayout = backwardLayout;
    this.buttonLayout = buttonLayout;
    this.forwardLayout = forwardLayout;
    this.loadingLayout = loadingLayout;
    this.contentLayout = contentLayout;
    this.mainMediaFrame = mainMediaFrame;
    this.progressBar = progressBar;
    this.errorText = errorText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VplayerProActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attach always false, so parent only contributes layout parameters.
   * A true attachToParent adds the root by hand and then requires a non-null parent.
   */
  @NonNull
  public static VplayerProActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vplayer_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VplayerProActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order written, and the block exits at the first null. If btn_pip and
    // toolbar are both absent, only btn_pip is reported.
    missingId: {
      id = R.id.btn_brightness;
      ImageView brightnessButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (brightnessButton == null) {
        break missingId;
      }

      id = R.id.btn_pip;
      ImageView pipButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pipButton == null) {
        break missingId;
      }

      id = R.id.btn_pitch;
      ImageView pitchButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pitchButton == null) {
        break missingId;
      }

      id = R.id.btn_playing_list;
      ImageView playingListButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playingListButton == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      ImageView speedButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (speedButton == null) {
        break missingId;
      }

      id = R.id.btn_subtitles;
      ImageView subtitlesButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subtitlesButton == null) {
        break missingId;
      }

      id = R.id.exoplayer;
      ExoPlayerView exoPlayer = (ExoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (exoPlayer == null) {
        break missingId;
      }

      id = R.id.fl_banner_ad;
      FrameLayout bannerAdLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerAdLayout == null) {
        break missingId;
      }

      id = R.id.fl_banner_ad_landscape;
      FrameLayout landscapeBannerAdLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (landscapeBannerAdLayout == null) {
        break missingId;
      }

      id = R.id.layout_backward;
      LinearLayout backwardLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backwardLayout == null) {
        break missingId;
      }

      id = R.id.layout_button;
      ConstraintLayout buttonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.layout_forward;
      LinearLayout forwardLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (forwardLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // This step sits between lookups but does not touch id, so a later failed lookup still
      // reports its own id. It can only throw ClassCastException, when the root is not a
      // RelativeLayout.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.main_media_frame;
      FrameLayout mainMediaFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainMediaFrame == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again here, so the root and contentLayout fields refer to one object.
      return new VplayerProActivityBinding((RelativeLayout) rootView, brightnessButton, pipButton,
          pitchButton, playingListButton, speedButton, subtitlesButton, exoPlayer, bannerAdLayout,
          landscapeBannerAdLayout, backwardLayout, buttonLayout, forwardLayout, loadingLayout,
          contentLayout, mainMediaFrame, progressBar, errorText, toolbar);
    }
    // id still holds the value from the lookup that broke out of the block, so the resource name
    // in the message belongs to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
