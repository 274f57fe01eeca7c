/*
 * Runs music playback as an Android service around one MediaPlayer, driven three ways: Intent
 * actions through onStartCommand, media-session callbacks, and Messages posted to the static
 * messageHandler. All of these funnel into perform() or handleMessage(), which change the shared
 * PlayerState fields (playlist, currentIndex, shuffle, repeat flags, isPaused) and then push
 * updates to MainActivity.sHandler, the notification and the home-screen widget. load() runs
 * lazily, only when play() or initPlayer() finds that the prepared song is not the current one.
 * The restore point, the shuffle and repeat flags, the play history and the sleep timer are kept
 * in default SharedPreferences.
 */
package com.gallatra.musicplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.receiver.MusicWidgetProvider;
import com.gallatra.musicplayer.utils.AppConstants;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.NotificationHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.ToastUtils;
import com.gallatra.musicplayer.visualizer.VisualizerManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Plays PlayerState.playlist with one MediaPlayer. It is bound by MainActivity and started with
 * the AppConstants actions (PlaybackController, widget, notification). PlayerState.isPaused is
 * true while paused or stopped. MainActivity.sHandler is told: 11 song changed (obj null) or
 * removed (obj Song), 12 play state changed, 13 shuffle/repeat changed, 14 progress (long[]{elapsed,
 * duration}).
 */
public class PlaybackService extends Service {

    /**
     * Codes 7 seek to arg1 percent, 8 seek bar touched, 9 push state and progress, 10 repeat one
     * (obj Boolean). Created with the class, so it is never null; messages are dropped while no
     * service exists.
     */
    public static Handler messageHandler = new ServiceHandler();
    /**
     * Set in onCreate and cleared in onDestroy, so other code can tell whether a live instance
     * exists.
     */
    public static boolean isRunning = false;
    /**
     * Raised by a failed load or a MediaPlayer error, and cleared by the next successful load.
     */
    public static boolean hasPlayError = false;

    private static final String CHANNEL_ID = "music_channel";
    /**
     * Interval of progressTask in milliseconds, giving one code 14 message per second while
     * playing.
     */
    private static final long PROGRESS_PERIOD = 1000;

    private final IBinder binder = new PlaybackBinder();
    private MediaPlayer player;
    private MediaSessionCompat mediaSession;
    private SharedPreferences prefs;
    /**
     * prepared and loadedSongId together say which song, if any, the MediaPlayer holds ready.
     * load() and onPlayError() clear both first, so a half-finished load never looks usable.
     */
    private boolean prepared = false;
    private long loadedSongId = -1;
    /**
     * True from code 8 until code 7, so that sendProgress does not move the seek bar while the
     * user is dragging it.
     */
    private boolean seeking = false;
    private Bitmap artwork;
    /**
     * Song id the cached artwork belongs to; -1 forces the next notification to reload the album
     * art.
     */
    private long artworkSongId = -1;

    /**
     * Reposts itself, so it runs until removed; every place that starts it removes it first, so
     * only one copy is ever queued.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            sendProgress();
            messageHandler.postDelayed(this, PROGRESS_PERIOD);
        }
    };

    /**
     * Posted by readSleepTimer to fire at the moment the sleep timer ends.
     */
    private final Runnable sleepTask = this::onSleepTimerEnd;

    public class PlaybackBinder extends Binder {
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    /**
     * Static, so the handler holds no strong reference to the service; the WeakReference lets a
     * destroyed service be collected even though messageHandler lives as long as the class.
     */
    private static class ServiceHandler extends Handler {
        WeakReference<PlaybackService> serviceRef;

        ServiceHandler() {
            // Bound to the main looper, so handleMessage and the posted progress and sleep tasks
            // all run on the main thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackService service = serviceRef != null ? serviceRef.get() : null;
            if (service != null) {
                service.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        ((ServiceHandler) messageHandler).serviceRef = new WeakReference<>(this);
        prefs = AppUtils.getDefaultPrefs(this);
        // The flags are restored before any playback, so next() and onSongCompleted see the user's
        // last choice.
        PlayerState.shuffle = prefs.getBoolean("pref_shuffle", false);
        PlayerState.repeatOne = prefs.getBoolean("pref_repeat_one", false);
        PlayerState.repeatAll = prefs.getBoolean("pref_repeat_all", false);

        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnCompletionListener(mp -> onSongCompleted());
        player.setOnErrorListener((mp, what, extra) -> onPlayError());

        // Media buttons and system playback controls arrive through this session and map onto the
        // same perform() actions as intents do.
        mediaSession = new MediaSessionCompat(this, "PlaybackService");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                perform(AppConstants.ACTION_PLAY);
            }

            @Override
            public void onPause() {
                perform(AppConstants.ACTION_PAUSE);
            }

            @Override
            public void onSkipToNext() {
                perform(AppConstants.ACTION_NEXT);
            }

            @Override
            public void onSkipToPrevious() {
                perform(AppConstants.ACTION_PREVIOUS);
            }

            @Override
            public void onStop() {
                perform(AppConstants.ACTION_STOP);
            }

            @Override
            public void onSeekTo(long pos) {
                // Seeks only on a loaded player; pos is in milliseconds and is truncated to int.
                if (prepared) {
                    player.seekTo((int) pos);
                    sendProgress();
                    updateNotification();
                }
            }
        });
        mediaSession.setActive(true);

        // Notification channels exist only from Android 8.0 on; IMPORTANCE_LOW keeps the
        // notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.music_channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        // Gives the visualizer this player's audio session so it can attach to the output.
        VisualizerManager.getInstance().setAudioSessionId(player.getAudioSessionId());
        // Re-arms a sleep timer that survived a restart, measured from its stored start time.
        readSleepTimer();

        // A cold start (widget, notification, or the app's first bind) gets the last queue back.
        if (PlayerState.playlist.isEmpty() && AppUtils.hasReadAudioPermission(this)
                && MediaStoreHelper.restorePlaybackQueue(this)) {
            sendToActivity(11, null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The widget and the notification start the service with getForegroundService, so it goes
        // to the foreground at once, whatever the action. perform() leaves it again when paused.
        startForeground(AppConstants.NOTIFICATION_ID, buildNotification());
        // A missing intent or action becomes an empty string, which matches no case, so only the
        // final stop-or-notify step of perform runs.
        perform(intent != null && intent.getAction() != null ? intent.getAction() : "");
        // START_NOT_STICKY: if the system kills the process, the service is not recreated with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        ((ServiceHandler) messageHandler).serviceRef = null;
        // Both tasks sit on the static handler, which outlives the service; left in place, they
        // would call into a released player.
        messageHandler.removeCallbacks(progressTask);
        messageHandler.removeCallbacks(sleepTask);
        // Playback is marked stopped before code 12 goes out, so the activity shows the paused
        // state.
        PlayerState.isPaused = true;
        stopForeground(true);
        NotificationManagerCompat.from(this).cancel(AppConstants.NOTIFICATION_ID);
        VisualizerManager.getInstance().release();
        mediaSession.release();
        player.release();
        sendToActivity(12, null);
        super.onDestroy();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Maps an AppConstants action onto one playback step; unknown actions match no case and go
     * straight to the shared tail below.
     */
    private void perform(String action) {
        switch (action) {
            case AppConstants.ACTION_PLAY:
                play();
                break;
            case AppConstants.ACTION_PAUSE:
                pause();
                break;
            case AppConstants.ACTION_NEXT:
                next();
                break;
            case AppConstants.ACTION_PREVIOUS:
                previous();
                break;
            case AppConstants.ACTION_STOP:
                stop();
                return;
            case AppConstants.ACTION_PLAY_SHUFFLE:
                playShuffled();
                break;
            case AppConstants.ACTION_PLAY_SHUFFLE_WIDGET:
                toggleShuffle();
                break;
            case AppConstants.ACTION_PLAY_REPEAT_WIDGET:
                toggleRepeat();
                break;
            case AppConstants.ACTION_INIT_PLAYER:
                initPlayer();
                break;
            case AppConstants.ACTION_ENABLE_VISUALIZER:
                VisualizerManager.getInstance().setAudioSessionId(player.getAudioSessionId());
                break;
            case AppConstants.ACTION_UPDATE_NOTIFICATION:
                // Forgets the cached artwork id so the tail step reloads the album art into the
                // notification.
                artworkSongId = -1;
                break;
            case AppConstants.ACTION_TIME_COUNTDOWN:
                readSleepTimer();
                break;
        }
        // Shared tail of every action except stop, which returns early because it has already done
        // this: with no current song the service stops itself, otherwise the notification and
        // widget are redrawn.
        if (currentSong() == null) {
            stop();
        } else {
            updateNotification();
        }
    }

    /**
     * Handles messageHandler codes; they arrive on the main thread and only while this instance is
     * alive.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 7:
                seeking = false;
                if (prepared) {
                    // seeking is cleared first so progress updates resume; the percent in arg1 is
                    // turned into a position using the player's duration.
                    player.seekTo(AppUtils.scaleByPercent(msg.arg1, player.getDuration()));
                    sendProgress();
                    updateNotification();
                }
                break;
            case 8:
                seeking = true;
                break;
            case 9:
                sendProgress();
                sendToActivity(12, null);
                break;
            case 10:
                if (prepared) {
                    // Boolean.TRUE.equals treats a null or non-Boolean obj as false instead of
                    // throwing.
                    player.setLooping(Boolean.TRUE.equals(msg.obj));
                }
                break;
        }
    }

    private Song currentSong() {
        // Returns null for the -1 "nothing selected" index and for an index left past the end
        // after removals.
        int index = PlayerState.currentIndex;
        return index >= 0 && index < PlayerState.playlist.size() ? PlayerState.playlist.get(index) : null;
    }

    /**
     * The caller must pass an index inside the playlist, or get() throws.
     */
    private void moveTo(int index) {
        PlayerState.currentIndex = index;
        PlayerState.currentSongId = PlayerState.playlist.get(index).getId();
    }

    /**
     * Loads the song into the player without starting it. On success the song is remembered as the
     * one to restore; on failure a missing file leaves the queue (msg 11 with the song).
     */
    private boolean load(Song song) {
        // Cleared first, so a failure leaves nothing loaded and the next play() tries load again.
        prepared = false;
        loadedSongId = -1;
        try {
            player.reset();
            // A content Uri is used when present; the plain file path is the fallback.
            if (song.getUri() != null) {
                player.setDataSource(this, song.getUri());
            } else {
                player.setDataSource(song.getPath());
            }
            // prepare() is synchronous, so once load returns true the player can start at once.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            hasPlayError = true;
            onLoadFailed(song);
            return false;
        }
        // Looping follows repeat-one, so MediaPlayer replays the track itself and completion does
        // not fire.
        player.setLooping(PlayerState.repeatOne);
        prepared = true;
        hasPlayError = false;
        loadedSongId = song.getId();
        PlayerState.currentSongId = song.getId();
        // The restore point is written only after a successful load: the song id and its queue
        // index, together with songListId, songType and currentPath.
        prefs.edit()
                .putLong("song_id", PlayerState.currentSongId)
                .putInt("song_pos", PlayerState.currentIndex)
                .putLong("song_list_id", PlayerState.songListId)
                .putInt("song_type", PlayerState.songType)
                .putString("path_folder", PlayerState.currentPath)
                .apply();
        return true;
    }

    private void onLoadFailed(Song song) {
        PlayerState.isPaused = true;
        messageHandler.removeCallbacks(progressTask);
        int index = PlayerState.playlist.indexOf(song);
        // Only a file that is gone from disk is dropped from the queue; any other failure keeps
        // the song and shows a toast.
        if (index >= 0 && !new File(song.getPath()).exists()) {
            // Same trimming as the screens use when they delete a song.
            MediaStoreHelper.removeFromShuffledOrder(index);
            PlayerState.playlist.remove(index);
            // Keeps currentIndex valid after the removal. Example: with 5 songs, if index 4 fails
            // it is removed and currentIndex drops to 3, the new last song. If index 2 fails while
            // current, currentIndex stays 2 and now points to the song that followed it.
            if (index < PlayerState.currentIndex || PlayerState.currentIndex >= PlayerState.playlist.size()) {
                PlayerState.currentIndex--;
            }
            // currentSongId follows the new index, or becomes -1 when the queue is now empty.
            PlayerState.currentSongId = currentSong() != null ? currentSong().getId() : -1;
            sendToActivity(11, song);
        } else {
            ToastUtils.showToastResource(this, R.string.cannot_play_song, Toast.LENGTH_SHORT);
        }
        sendToActivity(12, null);
    }

    private void play() {
        Song song = currentSong();
        if (song == null) {
            return;
        }
        // Loads only when nothing is prepared or the current song has changed, so resuming after a
        // pause keeps the position.
        if (!prepared || song.getId() != loadedSongId) {
            if (!load(song)) {
                return;
            }
            // History and code 11 are sent only for a fresh load, not for a resume.
            addToHistory(song);
            sendToActivity(11, null);
        }
        player.start();
        PlayerState.isPaused = false;
        // Removing before posting means repeated play calls never stack two progress loops.
        messageHandler.removeCallbacks(progressTask);
        messageHandler.post(progressTask);
        sendToActivity(12, null);
    }

    private void pause() {
        // isPlaying is asked only of a prepared player; isPaused becomes true either way, even
        // when nothing is loaded.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        PlayerState.isPaused = true;
        messageHandler.removeCallbacks(progressTask);
        // A last progress update leaves the UI at the exact paused position.
        sendProgress();
        sendToActivity(12, null);
    }

    private void stop() {
        pause();
        // A paused notification is no longer tied to the service, so it is cancelled as well.
        stopForeground(true);
        NotificationManagerCompat.from(this).cancel(AppConstants.NOTIFICATION_ID);
        refreshWidget();
        // stopSelf ends only the started state; while MainActivity is still bound, the instance
        // stays alive until it unbinds.
        stopSelf();
    }

    /**
     * Loads the current song without playing it; sendProgress then reports position 0 and the
     * song's real duration.
     */
    private void initPlayer() {
        Song song = currentSong();
        if (song != null && (!prepared || song.getId() != loadedSongId)) {
            pause();
            if (load(song)) {
                sendProgress();
            }
            sendToActivity(11, null);
        }
    }

    private void next() {
        int size = PlayerState.playlist.size();
        if (size == 0) {
            return;
        }
        // In order mode the index wraps: with 5 songs, 4 goes to 0, and -1 (nothing selected) also
        // goes to 0; Math.max lifts any lower index to -1 first.
        moveTo(PlayerState.shuffle ? takeShuffled() : (Math.max(PlayerState.currentIndex, -1) + 1) % size);
        play();
    }

    private void previous() {
        int size = PlayerState.playlist.size();
        if (size == 0) {
            return;
        }
        List<Integer> order = PlayerState.shuffledOrder;
        int index;
        // The bounds check skips a stale order whose last entry points past a shortened queue.
        if (PlayerState.shuffle && !order.isEmpty() && order.get(order.size() - 1) < size) {
            // The last entry of the shuffle order is the song played before this one.
            index = order.remove(order.size() - 1);
            if (currentSong() != null) {
                // The current index goes back to the front, so the next call to next() returns to
                // it first.
                order.add(0, PlayerState.currentIndex);
            }
        } else {
            index = PlayerState.currentIndex - 1;
            // Linear mode wraps from the first song to the last, and an out-of-range current index
            // also lands on the last song.
            if (index < 0 || index >= size) {
                index = size - 1;
            }
        }
        moveTo(index);
        play();
    }

    /**
     * Takes the next index from the front of PlayerState.shuffledOrder and puts the current one at
     * its end, so the order keeps every index but the current one.
     */
    private int takeShuffled() {
        List<Integer> order = PlayerState.shuffledOrder;
        // An exhausted order, or one whose head points past the end of a shortened queue, is
        // rebuilt by PlayerState.reshuffle.
        if (order.isEmpty() || order.get(0) >= PlayerState.playlist.size()) {
            PlayerState.reshuffle();
        }
        if (order.isEmpty()) {
            // If the order is still empty after the rebuild, playback stays on the current song,
            // or goes to the first one when none is selected.
            return Math.max(PlayerState.currentIndex, 0);
        }
        int index = order.remove(0);
        // With currentIndex at -1 nothing is appended, so the order never contains -1.
        if (currentSong() != null) {
            order.add(PlayerState.currentIndex);
        }
        return index;
    }

    private void playShuffled() {
        if (PlayerState.playlist.isEmpty()) {
            return;
        }
        // A new list starts from a random song; the same list played again goes on with its order.
        if (PlayerState.shuffledOrder.isEmpty()) {
            // Setting -1 makes takeShuffled append nothing, so a stale index from the old list
            // does not end up in the new order.
            PlayerState.currentIndex = -1;
        }
        moveTo(takeShuffled());
        play();
    }

    private void onSongCompleted() {
        int size = PlayerState.playlist.size();
        // Advances when shuffle has another song to pick, when a later song exists, or when
        // repeat-all wraps to the start. Example: 3 songs, index 2, no shuffle and no repeat-all
        // gives 3 < 3 false, so playback pauses.
        if ((PlayerState.shuffle && size > 1) || PlayerState.currentIndex + 1 < size || PlayerState.repeatAll) {
            next();
        } else {
            pause();
        }
        // play and pause only send messages to the activity, so the notification and widget are
        // refreshed here.
        updateNotification();
    }

    private boolean onPlayError() {
        // Drops the loaded state so the next play() reloads the song from scratch.
        prepared = false;
        loadedSongId = -1;
        hasPlayError = true;
        PlayerState.isPaused = true;
        messageHandler.removeCallbacks(progressTask);
        sendToActivity(12, null);
        updateNotification();
        // Returning true marks the error as handled, which stops MediaPlayer from also calling
        // onSongCompleted.
        return true;
    }

    /**
     * Same cycle as the player screen: none, repeat all (repeatAll), repeat one (both), none.
     */
    private void toggleRepeat() {
        if (!PlayerState.repeatAll) {
            PlayerState.repeatAll = true;
        } else if (!PlayerState.repeatOne) {
            PlayerState.repeatOne = true;
        } else {
            PlayerState.repeatAll = false;
            PlayerState.repeatOne = false;
        }
        prefs.edit()
                .putBoolean("pref_repeat_one", PlayerState.repeatOne)
                .putBoolean("pref_repeat_all", PlayerState.repeatAll)
                .apply();
        // An unloaded player picks up the flag in load() instead.
        if (prepared) {
            player.setLooping(PlayerState.repeatOne);
        }
        sendToActivity(13, null);
    }

    private void toggleShuffle() {
        PlayerState.shuffle = !PlayerState.shuffle;
        prefs.edit().putBoolean("pref_shuffle", PlayerState.shuffle).apply();
        // The shuffle order is rebuilt on every toggle, so a later next() never draws from an
        // order made under the other mode.
        PlayerState.reshuffle();
        sendToActivity(13, null);
    }

    /**
     * History is "id," entries, newest first; getHistorySongs trims it to its length.
     */
    private void addToHistory(Song song) {
        // The leading comma makes every entry, including the first, read ",id,", so replace can
        // find it anywhere. Example: stored "7,3,9," and song 3 give ",7,3,9,", then ",7,9,", then
        // "3,7,9,".
        String history = "," + prefs.getString("pref_list_history", "");
        history = song.getId() + history.replace("," + song.getId() + ",", ",");
        prefs.edit().putString("pref_list_history", history).apply();
    }

    private void readSleepTimer() {
        messageHandler.removeCallbacks(sleepTask);
        if (prefs.getBoolean("pref_enable_timer", false)) {
            // The end time is the stored start in ms plus the minutes times 60000: a start T with
            // 30 minutes gives T + 1800000. An end already in the past posts with delay 0, so the
            // pause happens at once.
            long end = prefs.getLong("pref_start_time", 0) + prefs.getInt("pref_time_countdown", 0) * 60000L;
            messageHandler.postDelayed(sleepTask, Math.max(0, end - System.currentTimeMillis()));
        }
    }

    private void onSleepTimerEnd() {
        // The timer preferences are cleared first, so a later readSleepTimer does not re-arm the
        // timer.
        prefs.edit()
                .putBoolean("pref_enable_timer", false)
                .putLong("pref_start_time", 0)
                .putInt("pref_time_countdown", 0)
                .apply();
        // If playback is already paused, only the preferences change and no state messages go out.
        if (!PlayerState.isPaused) {
            perform(AppConstants.ACTION_PAUSE);
        }
    }

    private void sendProgress() {
        // Nothing is sent while nothing is loaded or while the user is dragging the seek bar.
        if (prepared && !seeking) {
            sendToActivity(14, new long[]{player.getCurrentPosition(), player.getDuration()});
        }
    }

    private static void sendToActivity(int what, Object obj) {
        Handler handler = MainActivity.sHandler;
        // The message is dropped when the activity has no handler.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    private Notification buildNotification() {
        Song song = currentSong();
        if (song == null) {
            return new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_song_notifcation)
                    .setContentTitle(getString(R.string.no_song_selected))
                    .build();
        }
        // Album art is decoded once per song; later redraws for the same song reuse the cached
        // bitmap.
        if (song.getId() != artworkSongId) {
            artwork = MediaStoreHelper.loadAlbumArt(this, song.getAlbumId());
            artworkSongId = song.getId();
        }
        // Without a loaded player, the notification shows position 0 and the song's own stored
        // duration.
        long position = prepared ? player.getCurrentPosition() : 0;
        long duration = prepared ? player.getDuration() : song.getDuration();
        return NotificationHelper.createNotification(this, mediaSession, position, duration, artwork);
    }

    /**
     * Playing keeps the service in the foreground; paused, the notification stays but can be
     * swiped away. The widget follows every change.
     */
    private void updateNotification() {
        Notification notification = buildNotification();
        if (!PlayerState.isPaused) {
            startForeground(AppConstants.NOTIFICATION_ID, notification);
        } else {
            // stopForeground(false) leaves the notification up, and notify then replaces it with
            // the fresh one.
            stopForeground(false);
            NotificationManagerCompat.from(this).notify(AppConstants.NOTIFICATION_ID, notification);
        }
        refreshWidget();
    }

    private void refreshWidget() {
        // Passing the ComponentName pushes the freshly built RemoteViews to every placed instance
        // of the widget.
        AppWidgetManager.getInstance(this).updateAppWidget(
                new ComponentName(this, MusicWidgetProvider.class), MusicWidgetProvider.buildRemoteViews(this));
    }
}
