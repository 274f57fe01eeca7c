/*
 * Hosts one video at a time in an ExoPlayer and moves through the shared PlaylistManager list from
 * it. onCreate reads the start extras, or the saved state, builds the player and its controls, and
 * opens the video. Next and previous, the up-next countdown after an end, and a pick in the
 * playing list all go through switchTo, which saves progress, records history and opens the new
 * file. Dialogs pause playback and report back through PlayerControl. The stop broadcast and the
 * video timer finish the activity, and onStop and onDestroy save progress and release the player.
 */
package com.gallatra.musicplayer.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.PlaylistManager;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.ads.bads.NativeAdManager;
import com.gallatra.musicplayer.fragment.BaseVideoFragment;
import com.gallatra.musicplayer.fragment.BrightnessDialog;
import com.gallatra.musicplayer.fragment.HomeVideoFragment;
import com.gallatra.musicplayer.fragment.PitchSpeedDialogFragment;
import com.gallatra.musicplayer.fragment.PlaybackSpeedDialog;
import com.gallatra.musicplayer.fragment.PlayingVideoListFragment;
import com.gallatra.musicplayer.fragment.VideoTimerDialogFragment;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.SpeedPrefs;
import com.gallatra.musicplayer.utils.VideoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;

import app.binding.AutoNextVideoBinding;
import app.binding.VideoPlayerBinding;
import viewmodel.SharedViewModel;

/**
 * The video player. It plays the intent's video_path (video_name, video_id, folder_name and
 * last_video_time go with it) and then goes on through PlaylistManager's list. What it leaves
 * behind is what the video screens read: the last_video_* preferences, the "video_id_<id>"
 * progress, the history lists and MyApplication.playingVideoPath. This is the player for devices
 * below API 26; ExoPlayerActivity adds picture-in-picture to it.
 */
public class ExoPlayerActivityBelowO extends AppCompatActivity implements PlayerControl {
    /**
     * Any sender of this action finishes the player through stopReceiver.
     */
    public static final String ACTION_STOP_PLAY = "com.gallatra.musicplayer.ACTION_STOP_PLAY";
    /**
     * Stores the last brightness percent chosen; -1 when none was chosen, so the window keeps the
     * system level.
     */
    private static final String PREF_BRIGHTNESS = "pref_video_brightness";
    private static final String TAG_PLAYING_LIST = "PlayingVideoListFragment";
    /** Seconds the up-next card counts down before the next video starts. */
    private static final int AUTO_NEXT_SECONDS = 5;

    /** Only one player plays at a time: a new one finishes the one before (e.g. in PiP). */
    private static WeakReference<ExoPlayerActivityBelowO> running;

    /**
     * Null when onCreate finished early because there was no video_path; ExoPlayerActivity checks
     * it before use.
     */
    protected VideoPlayerBinding binding;
    /**
     * Also null after an early finish; saveProgress, onStop, onSaveInstanceState and onDestroy
     * test it for that case.
     */
    protected ExoPlayer player;
    private AutoNextVideoBinding autoNext;
    private SharedPreferences prefs;
    /**
     * A main-thread handler shared by the countdown and the timer check, so one
     * removeCallbacksAndMessages(null) in onDestroy stops both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String videoPath;
    private String videoName;
    /**
     * -1 for a file the media store does not know; only positive ids get a progress entry and an
     * update broadcast.
     */
    private long videoId;
    private String folderName;
    /** The player was playing when a dialog opened, so onDialogClosed resumes it. */
    private boolean resumeAfterDialog;
    /**
     * Seconds still to show on the up-next card; onAutoNextTick counts it down.
     */
    private int autoNextSeconds;

    /**
     * Kept as fields so that removeCallbacks finds the same Runnable that postDelayed queued; a
     * new method reference each time would not match.
     */
    private final Runnable timerCheck = this::checkVideoTimer;
    private final Runnable autoNextTick = this::onAutoNextTick;

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only finishes the activity; onStop and onDestroy then save progress and release the
            // player.
            finish();
        }
    };

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            // The loading overlay tracks buffering only, so READY, IDLE and ENDED all hide it.
            binding.loadingLayout.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            if (state == Player.STATE_ENDED) {
                onVideoEnded();
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            // The error text stays until openVideo hides it for the next file.
            binding.loadingLayout.setVisibility(View.GONE);
            binding.errorText.setText(R.string.msg_cannot_play_video);
            binding.errorText.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The weak reference keeps the static field from holding a destroyed activity and its
        // player in memory.
        ExoPlayerActivityBelowO previous = running != null ? running.get() : null;
        if (previous != null && previous != this) {
            previous.finish();
        }
        running = new WeakReference<>(this);

        // After a recreation the saved state carries the same keys as the starting intent.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        // Without a path there is nothing to play, so the activity closes before the player is
        // built, and binding and player stay null.
        if (extras == null || extras.getString("video_path") == null) {
            finish();
            return;
        }
        prefs = AppUtils.getDefaultPrefs(this);
        binding = VideoPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // -1 means no saved choice and the window keeps the system brightness; a value from 0 to
        // 100 is applied as a window override.
        int brightness = prefs.getInt(PREF_BRIGHTNESS, -1);
        if (brightness >= 0) {
            applyBrightness(brightness);
        }

        player = new ExoPlayer.Builder(this).build();
        player.addListener(playerListener);
        // Speed and pitch start from the saved preferences; setPitch and setSpeed later each
        // change one value and keep the other.
        player.setPlaybackParameters(new PlaybackParameters(SpeedPrefs.getPlaybackSpeed(this),
                SpeedPrefs.getPitchSpeed(this)));
        binding.exoPlayer.setPlayer(new ForwardingPlayer(player) {
            // The controller's next and previous buttons go through the playlist, not through
            // the player's own list of one video.
            @Override
            public boolean isCommandAvailable(int command) {
                // Reporting these commands as available keeps the controller's next and previous
                // buttons enabled, even though the player holds only one item.
                return command == COMMAND_SEEK_TO_NEXT || command == COMMAND_SEEK_TO_PREVIOUS
                        || super.isCommandAvailable(command);
            }

            @Override
            public void seekToNext() {
                playNext();
            }

            @Override
            public void seekToPrevious() {
                playPrevious();
            }
        });
        // The toolbar and the button row show and hide together with the player's own controller.
        binding.exoPlayer.setControllerVisibilityListener((StyledPlayerView.ControllerVisibilityListener) visibility -> {
            binding.toolbar.setVisibility(visibility);
            binding.buttonLayout.setVisibility(visibility);
        });

        // Inflated into the content layout once and reused for every end; it stays GONE until
        // onVideoEnded fills it.
        autoNext = AutoNextVideoBinding.inflate(getLayoutInflater(), binding.contentLayout, true);
        autoNext.getRoot().setVisibility(View.GONE);
        // The card's ad is filled once here, not again on each end.
        NativeAdManager.populateAdView(this, autoNext.adView, MyApplication.isUnlocked(), true);
        autoNext.playNowButton.setOnClickListener(v -> playNext());
        // Play again cancels the countdown and restarts the same video from 0.
        autoNext.playAgainButton.setOnClickListener(v -> {
            hideAutoNext();
            player.seekTo(0);
            player.play();
        });

        setupButtons();
        folderName = extras.getString("folder_name");
        // Checked only on a fresh start, so recreating the activity does not clear the list of a
        // video that was opened from it.
        if (savedInstanceState == null && extras.getLong("video_id", -1L) == -1L) {
            // A file the media store does not know: the playlist left from before is not its own.
            PlaylistManager.getInstance().clear();
        }
        // The start position is last_video_time from the intent, or, after a recreation, the
        // position that onSaveInstanceState stored.
        openVideo(extras.getString("video_path"), extras.getString("video_name"),
                extras.getLong("video_id", -1L), extras.getLong("last_video_time", 0L));

        SharedViewModel viewModel = new ViewModelProvider(this).get(SharedViewModel.class);
        viewModel.getSelectedVideo().observe(this, video -> {
            if (video == null) {
                return;
            }
            // Consumed once, so a recreated player does not switch back to an old choice.
            viewModel.selectVideo(null);
            // Picking the video that is already playing changes nothing here; the
            // REQ_KEY_SELECT_VIDEO result below handles that case.
            if (video.getId() != videoId) {
                switchTo(video);
            }
        });
        // The playing list reports a tap on the video that is already playing: an ended video
        // starts again, otherwise playback just goes on.
        getSupportFragmentManager().setFragmentResultListener("REQ_KEY_SELECT_VIDEO", this, (key, result) -> {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                hideAutoNext();
                player.seekTo(0);
                player.play();
            }
        });
        IntentFilter filter = new IntentFilter(ACTION_STOP_PLAY);
        // onDestroy unregisters this receiver only when player is set, and player is always set by
        // the time this line runs.
        VideoUtils.registerReceiver(this, stopReceiver, filter);
        // The timer starts from the saved preferences, so a timer set earlier still stops this
        // player.
        scheduleVideoTimer();
    }

    private void setupButtons() {
        // The up arrow closes the player, and onStop saves progress on the way out.
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        MenuItem timerItem = binding.toolbar.getMenu().add(R.string.video_timer);
        timerItem.setIcon(R.drawable.ic_timer);
        timerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        timerItem.setOnMenuItemClickListener(item -> {
            showPlayerDialog(new VideoTimerDialogFragment(), "VideoTimerDialogFragment");
            return true;
        });
        // The dialog opens with the current level: the window override if one is set, otherwise
        // the system setting scaled to a percent.
        binding.brightnessButton.setOnClickListener(v ->
                showPlayerDialog(BrightnessDialog.newInstance(getBrightnessPercent()), "BrightnessDialog"));
        binding.speedButton.setOnClickListener(v ->
                showPlayerDialog(PlaybackSpeedDialog.newInstance(), "PlaybackSpeedDialog"));
        binding.pitchButton.setOnClickListener(v ->
                showPlayerDialog(PitchSpeedDialogFragment.newInstance(), "PitchSpeedDialogFragment"));
        binding.playingListButton.setOnClickListener(v ->
                showPlayerDialog(PlayingVideoListFragment.newInstance(folderName), TAG_PLAYING_LIST));
        // The subtitle picker does not go through showPlayerDialog, so opening it does not pause
        // the video.
        binding.subtitlesButton.setOnClickListener(v ->
                new TrackSelectionDialogBuilder(this, getString(R.string.subtitles), player, C.TRACK_TYPE_TEXT)
                        .build().show());
        // Picture-in-picture needs API 26: ExoPlayerActivity shows the button again.
        binding.pipButton.setVisibility(View.GONE);
    }

    /** Pauses the video while a player dialog is open; onDialogClosed resumes it. */
    private void showPlayerDialog(DialogFragment dialog, String tag) {
        // Only a playing video sets the flag, so closing a dialog never starts a video the user
        // had paused.
        if (player.isPlaying()) {
            resumeAfterDialog = true;
            player.pause();
        }
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Starts a video at startMs. The id is -1 when the video was not found in the media store.
     */
    private void openVideo(String path, String name, long id, long startMs) {
        videoPath = path;
        // Without a name the file's own name is used; for example, a path ending in /a.mp4 gives
        // a.mp4.
        videoName = name != null ? name : new File(path).getName();
        videoId = id;
        // Both application fields get this path; onDestroy clears them only for the registered
        // player.
        MyApplication.playingVideoPath = path;
        MyApplication.pendingPath = path;
        binding.toolbar.setTitle(videoName);
        binding.errorText.setVisibility(View.GONE);
        // Opening another file cancels any running up-next countdown.
        hideAutoNext();
        // setMediaItem replaces the player's single item and starts it at startMs, so the player
        // never holds a next item of its own.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))), startMs);
        player.prepare();
        player.play();
    }

    /** Leaves the current video for another one of the playlist, which goes into the history. */
    private void switchTo(Video video) {
        // Progress is saved first, while the player still holds the old video and its position.
        saveProgress();
        // The current id changes before the open, so the playing list's highlight, which compares
        // against getCurrentId, moves to the new video.
        PlaylistManager.getInstance().setCurrentId(video.getId());
        addToHistory(video);
        openVideo(video.getPath(), video.getTitle(), video.getId(), 0L);
    }

    /** The next video of the playlist, or null when there is no other one. */
    @Nullable
    private Video nextVideo() {
        // The result of PlaylistManager.next() goes through playable, so a next entry that is the
        // same video or whose file was deleted yields null.
        return playable(PlaylistManager.getInstance().next());
    }

    /** The video, or null when it is the one playing or its file is gone. */
    @Nullable
    private Video playable(@Nullable Video video) {
        // A video with the same id counts as not playable, so playback never switches to the video
        // that is already playing.
        if (video == null || video.getId() == videoId || !new File(video.getPath()).exists()) {
            return null;
        }
        return video;
    }

    private void onVideoEnded() {
        // Saved while the state is ENDED, so the record shows 100 percent seen and a resume time
        // of 0.
        saveProgress();
        Video next = nextVideo();
        if (next == null) {
            // With no playable next video, the player stays on its ended frame and the card stays
            // hidden.
            return;
        }
        autoNext.titleView.setText(next.getTitle());
        autoNext.durationView.setText(AppUtils.formatElapsed(next.getDuration()));
        String size = Formatter.formatFileSize(this, next.getSize());
        // The resolution and the size are joined with " | ", or the size alone is shown when the
        // resolution is null.
        autoNext.infoView.setText(next.getResolution() != null ? next.getResolution() + " | " + size : size);
        Glide.with(this).load(next.getUri()).into(autoNext.thumbView);
        autoNext.getRoot().setVisibility(View.VISIBLE);
        autoNextSeconds = AUTO_NEXT_SECONDS;
        // The first tick runs at once, so 5 shows with no delay.
        onAutoNextTick();
    }

    /**
     * Each tick shows the count and then lowers it: 5, 4, 3, 2 and 1 appear one second apart, and
     * the tick after 1 plays the next video, about five seconds after the end.
     */
    private void onAutoNextTick() {
        if (autoNextSeconds <= 0) {
            playNext();
            return;
        }
        autoNext.upNextTimeView.setText(String.valueOf(autoNextSeconds));
        autoNextSeconds--;
        handler.postDelayed(autoNextTick, 1000);
    }

    private void hideAutoNext() {
        // Removing the pending tick is what stops the countdown; hiding the card alone would still
        // let it play the next video.
        handler.removeCallbacks(autoNextTick);
        autoNext.getRoot().setVisibility(View.GONE);
    }

    private void playNext() {
        // Uses the same filter as the countdown, so the controller's next button does nothing when
        // no playable video follows.
        playFromList(nextVideo());
    }

    private void playPrevious() {
        playFromList(playable(PlaylistManager.getInstance().previous()));
    }

    private void playFromList(@Nullable Video next) {
        // The card is hidden even when there is nothing to play, so a countdown never outlives a
        // tap on next or previous.
        hideAutoNext();
        if (next == null) {
            return;
        }
        switchTo(next);
        // An open playing list is told about the change, so its current row can update.
        Fragment list = getSupportFragmentManager().findFragmentByTag(TAG_PLAYING_LIST);
        if (list instanceof PlayingVideoListFragment) {
            ((PlayingVideoListFragment) list).refreshCurrentItem();
        }
    }

    /**
     * Stores how far the current video got ("video_id_<id>") and which video to resume
     * (last_video_*), then tells the open video screens.
     */
    private void saveProgress() {
        if (player == null || videoPath == null) {
            return;
        }
        // An ended video is recorded at its full duration.
        boolean ended = player.getPlaybackState() == Player.STATE_ENDED;
        long duration = player.getDuration();
        long position = ended ? duration : player.getCurrentPosition();
        SharedPreferences.Editor editor = prefs.edit();
        // Only media-store videos with a known duration get an entry; before the duration is
        // known, getDuration returns C.TIME_UNSET, which is negative.
        if (videoId > 0 && duration > 0) {
            try {
                JSONObject progress = new JSONObject();
                // An integer percent that rounds down: 95000 ms of 100000 ms stores 95.
                progress.put("seen_percent", (int) (position * 100 / duration));
                progress.put("current_duration", position);
                editor.putString("video_id_" + videoId, progress.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // last_video_time is 0 after an end, so a resume starts over instead of at the last frame.
        editor.putString("last_video_path", videoPath)
                .putString("last_video_title", videoName)
                .putLong("last_video_time", ended ? 0L : position)
                .putLong("last_video_id", videoId)
                .putBoolean("play_last_video", true)
                .apply();
        // Only media-store videos have an id that the video screens can match.
        if (videoId > 0) {
            sendBroadcast(new Intent(BaseVideoFragment.VIDEO_UPDATE_ACTION).putExtra("video_id", videoId));
        }
        sendBroadcast(new Intent(HomeVideoFragment.ACTION_UPDATE_LAST_PLAY_BUTTON));
    }

    /** Keeps the history as the video screens do, then tells them. */
    private void addToHistory(Video video) {
        // Written through BaseVideoFragment's helper so that the video screens read the same
        // format; the MainActivity flag and the broadcast are set for those screens.
        BaseVideoFragment.saveToHistory(this, video);
        MainActivity.videoHistoryChanged = true;
        sendBroadcast(new Intent(BaseVideoFragment.HISTORY_UPDATE_ACTION));
    }

    /** Runs the video timer set in VideoTimerDialogFragment: when it runs out, the player stops. */
    private void scheduleVideoTimer() {
        handler.removeCallbacks(timerCheck);
        // A disabled timer leaves no check pending, because any earlier one was removed above.
        if (!prefs.getBoolean("pref_enable_video_timer", false)) {
            return;
        }
        // The end is the start time plus the minutes in milliseconds; a start at T with 30 minutes
        // ends at T + 1800000.
        long end = prefs.getLong("pref_video_start_timer", 0L)
                + prefs.getInt("pref_video_time_countdown", 0) * 60000L;
        // An end already past is clamped to a delay of 0, so the check runs at once.
        handler.postDelayed(timerCheck, Math.max(0L, end - System.currentTimeMillis()));
    }

    private void checkVideoTimer() {
        // The timer fires once: its preferences are reset before the player stops, so the next
        // player is not stopped by it again.
        prefs.edit().putBoolean("pref_enable_video_timer", false)
                .putLong("pref_video_start_timer", 0L)
                .putInt("pref_video_time_countdown", 0)
                .apply();
        player.pause();
        finish();
    }

    private int getBrightnessPercent() {
        float brightness = getWindow().getAttributes().screenBrightness;
        // A negative value means the window follows the system level, so the system setting is
        // read instead.
        if (brightness >= 0) {
            return (int) (brightness * 100);
        }
        // The system value runs from 0 to 255; 128, the fallback when the setting cannot be read,
        // gives 128 * 100 / 255 = 50 percent.
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
    }

    private void applyBrightness(int percent) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, 40 becomes 0.4 of full brightness for this window only.
        params.screenBrightness = percent / 100f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onDialogClosed() {
        if (resumeAfterDialog) {
            resumeAfterDialog = false;
            player.play();
        }
    }

    @Override
    public void onVideoTimerChanged() {
        scheduleVideoTimer();
    }

    @Override
    public void setBrightness(int brightnessPercent) {
        // Only stores the percent; this method leaves the window unchanged, and onCreate applies
        // the stored value on the next start.
        prefs.edit().putInt(PREF_BRIGHTNESS, brightnessPercent).apply();
    }

    @Override
    public void setPitch(float pitch) {
        // Keeps the current speed, so pitch and speed change independently of each other.
        player.setPlaybackParameters(new PlaybackParameters(player.getPlaybackParameters().speed, pitch));
    }

    @Override
    public void setSpeed(float speed) {
        player.setPlaybackParameters(new PlaybackParameters(speed, player.getPlaybackParameters().pitch));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped after an early finish, when there is no player and no video to restore.
        if (player != null) {
            outState.putString("video_path", videoPath);
            outState.putString("video_name", videoName);
            outState.putLong("video_id", videoId);
            outState.putString("folder_name", folderName);
            // Saved under the intent's own keys, so onCreate can read either source in the same
            // way.
            outState.putLong("last_video_time", player.getCurrentPosition());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // Every stop pauses and saves, so leaving the screen keeps the resume point;
            // ExoPlayerActivity's onStop finishes after this while in picture-in-picture.
            player.pause();
            saveProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the registered player clears the shared state, so a replaced older player does not
        // wipe the path set by its successor.
        if (running != null && running.get() == this) {
            running = null;
            MyApplication.playingVideoPath = "";
            MyApplication.pendingPath = "";
        }
        // Without a player the receiver was never registered and nothing was posted, so there is
        // nothing to undo.
        if (player == null) {
            return;
        }
        // Drops any pending countdown tick and timer check before the release, so none of them
        // runs on a released player.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(stopReceiver);
        player.release();
    }
}
