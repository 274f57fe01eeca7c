/*
 * Adds a picture-in-picture button to the base player, along with the handling around it. enterPip
 * sizes the small window to the video. onPictureInPictureModeChanged hides the controls, the ad
 * and the buttons while the window is small. onStop, or a return from the small window below the
 * started state, finishes the activity. It relies on binding and player from the base onCreate.
 */
package com.gallatra.musicplayer.exoplayer;

import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.video.VideoSize;

/**
 * The video player from API 26 on: ExoPlayerActivityBelowO plus picture-in-picture, entered from
 * the layout's btn_pip. Closing the picture-in-picture window ends the player.
 */
@RequiresApi(Build.VERSION_CODES.O)
public class ExoPlayerActivity extends ExoPlayerActivityBelowO {
    /** The aspect ratio limits the system accepts for picture-in-picture (2.39:1 either way). */
    private static final float MAX_RATIO = 2.39f;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate finishes and leaves binding null when there is no video to play, so
        // there is nothing to wire.
        if (binding == null) {
            return;
        }
        // On devices without the feature the button stays hidden, as the base class left it.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            binding.pipButton.setVisibility(View.VISIBLE);
            binding.pipButton.setOnClickListener(v -> enterPip());
        }
    }

    private void enterPip() {
        PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
        VideoSize size = player.getVideoSize();
        // With no decoded size yet, no ratio is set and the system uses its default shape.
        if (size.width > 0 && size.height > 0) {
            // The pixel ratio turns stored width into display width. Example: 1440x1080 with 4:3
            // pixels gives 1920/1080, about 1.78, which is within the limits.
            float ratio = size.width * size.pixelWidthHeightRatio / size.height;
            // A wider video, for example at 2.76:1, is clamped to 239:100 so that the system
            // accepts the parameters; a taller one is clamped to 100:239.
            if (ratio > MAX_RATIO) {
                params.setAspectRatio(new Rational(239, 100));
            } else if (ratio < 1 / MAX_RATIO) {
                params.setAspectRatio(new Rational(100, 239));
            } else {
                // The display width is rounded to an integer for Rational; 1920x1080 gives
                // 1920/1080.
                params.setAspectRatio(new Rational(Math.round(size.width * size.pixelWidthHeightRatio), size.height));
            }
        }
        try {
            enterPictureInPictureMode(params.build());
        } catch (IllegalStateException e) {
            // Picture-in-picture is turned off for the app in the system settings.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A picture-in-picture window that is no longer visible was closed: the player ends.
        if (isInPictureInPictureMode()) {
            finish();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Only the video shows in the small window.
        binding.exoPlayer.setUseController(!isInPictureInPictureMode);
        binding.bannerAdLayout.setVisibility(isInPictureInPictureMode ? View.GONE : View.VISIBLE);
        if (isInPictureInPictureMode) {
            binding.toolbar.setVisibility(View.GONE);
            binding.buttonLayout.setVisibility(View.GONE);
        } else if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // The window was closed rather than expanded back to full screen.
            finish();
        }
    }
}
