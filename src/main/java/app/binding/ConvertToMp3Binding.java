/*
 * Wraps the views of the convert-to-MP3 screen layout so callers can reach each child as a typed
 * final field instead of calling findViewById repeatedly. Callers get an instance from one of the
 * inflate overloads, which inflate the layout and pass the root to bind, or they call bind
 * directly on a root that is already inflated. bind looks up each of the seventeen required
 * children in a fixed order. It either builds the binding or throws, naming the first id it could
 * not find. The fields never change after construction, so a binding stays tied to the one view
 * tree it was made from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.view.TemplateVideoTimelineView;

public final class ConvertToMp3Binding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts the root to
   * ConstraintLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnConvert;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final StyledPlayerView exoPlayerView;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout layoutDuration;

  @NonNull
  public final FrameLayout layoutPreview;

  @NonNull
  public final FrameLayout layoutSaving;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearProgressIndicator progressPercent;

  @NonNull
  public final AppCompatSeekBar seekBarDuration;

  @NonNull
  public final TextView textPercent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDuration;

  /**
   * Filled from the view with id tv_free_3_time. The field name does not match the id, so search
   * by that id when tracing this view in the layout.
   */
  @NonNull
  public final TextView freeTimeText;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TemplateVideoTimelineView videoTimelineView;

  /**
   * Parameters arrive in the order bind passes them, which is not the field declaration order.
   * Every argument is expected to be non-null because bind rejects a missing view before it calls
   * this constructor.
   */
  private ConvertToMp3Binding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull LinearLayout btnConvert, @NonNull ImageView btnPlayPause,
      @NonNull StyledPlayerView exoPlayerView, @NonNull ImageView ivVip,
      @NonNull LinearLayout layoutDuration, @NonNull FrameLayout layoutPreview,
      @NonNull FrameLayout layoutSaving, @NonNull ProgressBar progressBar,
      @NonNull LinearProgressIndicator progressPercent,
      @NonNull AppCompatSeekBar seekBarDuration, @NonNull TextView textPercent,
      @NonNull Toolbar toolbar, @NonNull TextView tvDuration, @NonNull TextView tvFree3Time,
      @NonNull TextView tvTime, @NonNull TemplateVideoTimelineView videoTimelineView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConvert = btnConvert;
    this.btnPlayPause = btnPlayPause;
    this.exoPlayerView = exoPlayerView;
    this.ivVip = ivVip;
    this.layoutDuration = layoutDuration;
    this.layoutPreview = layoutPreview;
    this.layoutSaving = layoutSaving;
    this.progressBar = progressBar;
    this.progressPercent = progressPercent;
    this.seekBarDuration = seekBarDuration;
    this.textPercent = textPercent;
    this.toolbar = toolbar;
    this.tvDuration = tvDuration;
    this.freeTimeText = tvFree3Time;
    this.tvTime = tvTime;
    this.videoTimelineView = videoTimelineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument form when the view will be placed in a parent.
   */
  @NonNull
  public static ConvertToMp3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConvertToMp3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params for the root, while
    // the binding still receives the root itself rather than the parent. The add happens below
    // only when it is requested. With attachToParent true the parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_convert_to_mp3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConvertToMp3Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a check breaks out of the block the id still
    // names the view that was missing.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the
    // exception. The lookups run in declaration order, so when several views are missing only the
    // first is reported. For example, if btn_cancel and toolbar are both absent, the message names
    // btn_cancel.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_convert;
      LinearLayout btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_player_view;
      StyledPlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.layout_duration;
      LinearLayout layoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutDuration == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      FrameLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_saving;
      FrameLayout layoutSaving = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaving == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_percent;
      LinearProgressIndicator progressPercent = ViewBindings.findChildViewById(rootView, id);
      if (progressPercent == null) {
        break missingId;
      }

      id = R.id.seek_bar_duration;
      AppCompatSeekBar seekBarDuration = ViewBindings.findChildViewById(rootView, id);
      if (seekBarDuration == null) {
        break missingId;
      }

      id = R.id.text_percent;
      TextView textPercent = ViewBindings.findChildViewById(rootView, id);
      if (textPercent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_free_3_time;
      TextView tvFree3Time = ViewBindings.findChildViewById(rootView, id);
      if (tvFree3Time == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.video_timeline_view;
      TemplateVideoTimelineView videoTimelineView = ViewBindings.findChildViewById(rootView, id);
      if (videoTimelineView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new ConvertToMp3Binding((ConstraintLayout) rootView, btnCancel, btnConvert,
          btnPlayPause, exoPlayerView, ivVip, layoutDuration, layoutPreview, layoutSaving,
          progressBar, progressPercent, seekBarDuration, textPercent, toolbar, tvDuration,
          tvFree3Time, tvTime, videoTimelineView);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message points at
    // the exact layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
