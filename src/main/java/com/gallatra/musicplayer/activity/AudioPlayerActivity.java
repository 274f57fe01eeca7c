/*
 * Plays one audio file opened through a VIEW intent in a standalone screen with a play/pause
 * button, a percentage seek bar and time labels. onCreate broadcasts a stop action and requests
 * the read permission. Once it is granted, playFromIntent wires the views, pauses the app's own
 * playback, prepares a MediaPlayer from the intent URI, and fills in the title, artist and cover
 * art. A one-second RxJava interval held in progressDisposable drives updateProgress and is
 * disposed on pause, completion and destroy. A denied permission leads to a settings dialog whose
 * outcome either retries playback or closes the screen.
 */
package com.gallatra.musicplayer.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bsoft.core.DialogHelper;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.FileUtils;
import com.gallatra.musicplayer.utils.PlayerState;

import playback.PlaybackController;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioPlayerActivity extends AppCompatActivity {
    /**
     * Request code shared by the settings dialog and onActivityResult, so the return from the
     * settings screen can be recognised.
     */
    private static final int REQUEST_CODE_STORAGE = 1122;

    private com.tbruyelle.rxpermissions3.RxPermissions permissionHelper;
    private MediaPlayer mediaPlayer;
    private TextView durationView;
    private TextView currentTimeView;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    /**
     * Track length in milliseconds, read in onPrepared; both directions of the seek bar conversion
     * use it.
     */
    private long durationMs;

    private Disposable progressDisposable;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen, a granted permission starts playback. Otherwise the
        // dialog is shown again, and this second refusal only finishes this screen rather than the
        // whole task.
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (AppUtils.hasReadAudioPermission(this)) {
                playFromIntent();
            } else {
                DialogHelper.showPermissionSettingsDialog(this, REQUEST_CODE_STORAGE, (dialog, button) -> onPermissionDenied(dialog, button));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);

        Intent stopPlayIntent = new Intent();
        // The broadcast goes out before the permission request, so it is sent even if permission
        // is then refused.
        stopPlayIntent.setAction("com.gallatra.musicplayer.ACTION_STOP_PLAY");
        this.sendBroadcast(stopPlayIntent);

        // Android 13 (TIRAMISU) split storage reads into per-media permissions, so audio needs
        // READ_MEDIA_AUDIO there and READ_EXTERNAL_STORAGE on older versions.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        permissionHelper = new com.tbruyelle.rxpermissions3.RxPermissions(this);
        // RxPermissions emits one Boolean for the single requested permission, and
        // onPermissionResult handles both outcomes.
        permissionHelper.request(permission)
                .subscribe(this::onPermissionResult);

        // Tapping anywhere on the main container closes the player.
        findViewById(R.id.main_container).setOnClickListener(this::onContainerClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval first, so no tick reads the player after it is released.
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void onPermissionResult(Boolean granted) throws Throwable {
        if (granted) {
            playFromIntent();
        } else {
            // On the first refusal, the dialog's callback calls finishAffinity, which closes every
            // activity of this task, not only this one.
            DialogHelper.showPermissionSettingsDialog(this, REQUEST_CODE_STORAGE, (dialog, button) -> onPermissionDeniedExitApp(dialog, button));
        }
    }

    private void playFromIntent() {
        final String action = getIntent().getAction();
        // Only a VIEW intent with a data URI is handled; any other intent leaves the screen with
        // no player and no view wiring.
        if (TextUtils.equals(action, Intent.ACTION_VIEW) && getIntent().getData() != null) {
            final Uri uri = getIntent().getData();
            // The URI is resolved to a file path that is used only for the title and metadata;
            // playback itself uses the URI.
            final String path = FileUtils.getFilePath(this, uri, ".mp3");
            String title;
            // Falls back to a generic title when no path resolves or the file is missing.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                title = new File(path).getName();
            } else {
                title = getString(R.string.audio_player);
            }

            durationView = findViewById(R.id.text_duration);
            currentTimeView = findViewById(R.id.text_current_duration);
            playPauseButton = findViewById(R.id.btn_play_pause);
            playPauseButton.setOnClickListener(this::onPlayPauseClicked);
            seekBar = findViewById(R.id.audio_seek_bar);
            // Progress is a percentage from 0 to 100 rather than milliseconds, and durationMs is
            // used to convert it.
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null) {
                        // Example: progress 50 on a 200000 ms track gives 100000 ms, so the
                        // elapsed label follows the thumb before any seek happens.
                        int playPositionInMillis = (int) ((seekBar.getProgress() / 100f) * durationMs);
                        currentTimeView.setText(AppUtils.formatElapsed(playPositionInMillis));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // Playback is held while the thumb is dragged, so the position does not
                        // move under the user.
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(R.drawable.ic_pause);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mediaPlayer != null) {
                        try {
                            // Seeks to the same percentage-derived position and resumes. The
                            // interval is restarted only when none is running, so two tickers
                            // never update the views together.
                            int playPositionInMillis = (int) ((seekBar.getProgress() / 100f) * durationMs);
                            mediaPlayer.seekTo(playPositionInMillis);
                            mediaPlayer.start();
                            playPauseButton.setImageResource(R.drawable.ic_play);
                            if (progressDisposable == null || progressDisposable.isDisposed()) {
                                progressDisposable = startProgressUpdates();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Pauses the app's other playback unless it is already paused, so two sounds do not
            // play at once.
            if (!PlayerState.isPaused) {
                PlaybackController.pause(this);
            }

            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, uri);
                // prepare() is synchronous and blocks until the source is ready; a bad URI throws
                // here, and the catch shows a toast and closes the screen.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp));
                mediaPlayer.setOnCompletionListener(mp -> onCompletion(mp));
                // onPlaybackError returns false, which MediaPlayer treats as unhandled, so
                // onCompletion is also called after an error.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlaybackError(mp, what, extra));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.cannot_play_song, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Metadata needs a file path; with only a URI, the artist and cover stay as the layout
            // defines them.
            if (!TextUtils.isEmpty(path)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    ((TextView) findViewById(R.id.audio_artist)).setText(artist);
                    ImageView thumbImageView = findViewById(R.id.audio_thumb);
                    // Embedded album art is preferred. Without it, a frame is taken from the file,
                    // which only yields an image for sources that have a video track.
                    byte[] cover = retriever.getEmbeddedPicture();
                    if (cover != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(cover, 0, cover.length);
                        thumbImageView.setImageBitmap(bitmap);
                    } else {
                        Bitmap bitmap = retriever.getFrameAtTime();
                        thumbImageView.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // release can itself throw, so it is guarded to keep a failure there from
                    // escaping the finally block.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ((TextView) findViewById(R.id.audio_title)).setText(title);
        }
    }

    private Disposable startProgressUpdates() {
        // Ticks every 1000 ms on the main thread, so updateProgress can touch views directly;
        // errors are only logged.
        return Observable.interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProgressTick, AudioPlayerActivity::onProgressError);
    }

    private void onProgressTick(Long tick) throws Throwable {
        updateProgress();
    }

    private static void onProgressError(Throwable throwable) throws Throwable {
        Log.e("AudioPlayerActivity", "Progress update failure: ", throwable);
    }

    private void onPlayPauseClicked(View view) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPauseButton.setImageResource(R.drawable.ic_pause);
                // Disposing the interval stops ticks while paused, and resuming creates a fresh
                // one.
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            } else {
                mediaPlayer.start();
                playPauseButton.setImageResource(R.drawable.ic_play);
                // Updates once immediately, so the labels show the position without waiting a full
                // second for the first tick.
                updateProgress();

                progressDisposable = startProgressUpdates();
            }
        }
    }

    private void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        playPauseButton.setImageResource(R.drawable.ic_play);
        // getDuration returns int milliseconds, which is widened to long here.
        durationMs = mediaPlayer.getDuration();
        durationView.setText(AppUtils.formatElapsed(durationMs));

        // Start progress update
        progressDisposable = startProgressUpdates();
    }

    private void onCompletion(MediaPlayer mp) {
        // On completion the ticker stops, and the seek bar and time label keep their last values.
        playPauseButton.setImageResource(R.drawable.ic_pause);
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
    }

    private boolean onPlaybackError(MediaPlayer mp, int what, int extra) {
        // Any playback error shows a toast and closes the screen.
        Toast.makeText(this, R.string.cannot_play_song, Toast.LENGTH_SHORT).show();
        finish();
        return false;
    }

    private void onPermissionDenied(DialogInterface dialogInterface, int button) {
        finish();
    }

    private void onPermissionDeniedExitApp(DialogInterface dialogInterface, int button) {
        finishAffinity();
    }

    private void onContainerClicked(View view) {
        finish();
    }

    private void updateProgress() {
        // Updates only while playing, so a paused or finished player leaves the last values
        // showing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            currentTimeView.setText(AppUtils.formatElapsed(mediaPlayer.getCurrentPosition()));
            // Example: 30000 ms into a 120000 ms track gives 30000 * 100 / 120000 = 25 on the
            // 0–100 bar.
            seekBar.setProgress((int) ((mediaPlayer.getCurrentPosition() * 100f) / durationMs));
        }
    }
}
