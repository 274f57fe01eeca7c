/*
 * Robolectric tests that run the real activities and the PlaybackService against a media provider
 * filled from the sample files, each of which is registered with ShadowMediaPlayer as ten minutes
 * long. A test drives the app either through the UI (playFromList, click, dialogs, pages of the
 * panel) or by sending intents straight to the service (command, playQueue, send). It then checks
 * the static PlayerState, the default preferences, the notification, the widget views and the
 * state of the service's private MediaPlayer, which is read by reflection. Started services are
 * only queued, so every action is followed by Phone.deliver. The static state is cleared before
 * and after every test.
 */
package com.gallatra.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.gallatra.musicplayer.activity.AudioPlayerActivity;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.PlayList;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.receiver.MusicWidgetProvider;
import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.utils.AppConstants;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.visualizer.VisualizerManager;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.PlayerState;
import com.recorder.music.bstech.videoplayer.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The music player as a user drives it: a song tapped in the list, the player panel and its pages
 * (visualizer, playback, queue), the sleep timer, the notification, the widget and the audio file
 * player; then the rules the service keeps (the "paused" flag, queue order, history, lost files,
 * cold start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {
    /**
     * Half of it, 300000 ms, is where the seek bar is touched; finishSong idles one second past
     * it.
     */
    private static final int DURATION = 600000;

    /**
     * The Music folder on emulated external storage; tests check it directly to see whether a file
     * was deleted.
     */
    private File folder;

    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // Clears static state, the play-error flag and the visualizer before the first test as
        // well as after each one.
        resetPlayer();
        folder = new File(Environment.getExternalStorageDirectory(), "Music");
        folder.mkdirs();
        // listFiles returns null when SAMPLES is missing, so that folder must exist. Files.copy
        // without a replace option throws if a file of the same name is already present, so each
        // test needs an empty Music folder.
        for (File sample : Phone.SAMPLES.listFiles()) {
            Files.copy(sample.toPath(), new File(folder, sample.getName()).toPath());
        }
        // boot scans the folder after the copy, so every sample is in the provider.
        app = Phone.boot(folder);
        prefs = AppUtils.getDefaultPrefs(app);
        // Robolectric's MediaPlayer plays only sources it knows: every sample lasts 10 minutes.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, null, null, null)) {
            while (c.moveToNext()) {
                // Each song is registered under both its content URI and its file path, so the
                // player can play it whichever source the app gives it; the second MediaInfo value
                // is the preparation delay, 0.
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new MediaInfo(DURATION, 0));
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(1)), new MediaInfo(DURATION, 0));
            }
        }
    }

    @Test
    public void playFromTheListThenPauseNextAndPreviousFromThePanel() {
        playFromList("Morning Tone");
        assertEquals("Morning Tone", current());
        assertFalse(PlayerState.isPaused);
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        // The service saves the current id and queue position under song_id and song_pos.
        assertEquals(PlayerState.currentSongId, prefs.getLong("song_id", -1));
        assertEquals(PlayerState.currentIndex, prefs.getInt("song_pos", -1));
        assertTrue(Phone.texts(main.findViewById(R.id.play_song_layout)).contains("Morning Tone"));

        click(R.id.btn_play_pause);
        assertTrue(PlayerState.isPaused);
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        ImageView button = main.findViewById(R.id.iv_play_pause);
        assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        click(R.id.btn_play_pause);
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());

        int index = PlayerState.currentIndex;
        click(R.id.btn_next_song);
        // Next wraps around: with 3 songs at index 2, (2 + 1) % 3 = 0.
        assertEquals((index + 1) % PlayerState.playlist.size(), PlayerState.currentIndex);
        assertEquals(PlayerState.currentSongId, prefs.getLong("song_id", -1));
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        assertTrue(Phone.texts(main.findViewById(R.id.play_song_layout)).contains(current()));
        click(R.id.btn_pre_song);
        assertEquals("Morning Tone", current());
        // Previous brings back both the song and the saved position.
        assertEquals(index, prefs.getInt("song_pos", -1));
    }

    @Test
    public void seekShuffleAndRepeatFromThePanel() {
        playFromList("Morning Tone");
        SeekBar bar = main.findViewById(R.id.seek_bar_duration);
        // Touches the middle of the bar, which should seek to 300000 ms; the check allows 2000 ms
        // either way.
        touch(bar, 0.5f);
        Phone.settle();
        assertEquals(DURATION / 2, player().getCurrentPosition(), 2000);

        click(R.id.btn_shuffle);
        assertTrue(PlayerState.shuffle);
        assertTrue(prefs.getBoolean("pref_shuffle", false));
        // The shuffle order holds every index except the current one: with 3 songs, 2 entries.
        assertEquals(PlayerState.playlist.size() - 1, PlayerState.shuffledOrder.size());
        assertFalse(PlayerState.shuffledOrder.contains(PlayerState.currentIndex));
        int first = PlayerState.shuffledOrder.get(0);
        click(R.id.btn_next_song);
        // Next takes the first entry of the shuffle order.
        assertEquals(first, PlayerState.currentIndex);

        // The repeat button cycles off, repeat all, repeat one, off. Only repeat one sets the
        // MediaPlayer to loop.
        click(R.id.btn_repeat);
        assertTrue(prefs.getBoolean("pref_repeat_all", false));
        assertFalse(player().isLooping());
        click(R.id.btn_repeat);
        assertTrue(prefs.getBoolean("pref_repeat_one", false));
        assertTrue(player().isLooping());
        click(R.id.btn_repeat);
        assertFalse(prefs.getBoolean("pref_repeat_one", true) || prefs.getBoolean("pref_repeat_all", true));
        assertFalse(player().isLooping());
    }

    @Test
    public void sleepTimerStopsTheMusicWhenItRunsOut() {
        playFromList("Morning Tone");
        click(R.id.btn_timer);
        DialogFragment timer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TimerDialog");
        // Enables the timer with the dialog's default, which the checks below expect to be 5
        // minutes; the setting reaches the service as a started intent, hence deliver.
        timer.requireDialog().findViewById(R.id.btn_enable_timer).performClick();
        Phone.deliver();
        assertTrue(prefs.getBoolean("pref_enable_timer", false));
        assertEquals(5, prefs.getInt("pref_time_countdown", 0));

        // After 4 minutes of looper time the song still plays; one minute and one second more
        // passes the 5-minute mark, which pauses it and turns the timer off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        assertTrue(PlayerState.isPaused);
        assertFalse(prefs.getBoolean("pref_enable_timer", true));
    }

    @Test
    public void likeOnThePlaybackPageAddsTheSongToFavourites() {
        playFromList("Evening Tone");
        click(R.id.btn_like);
        // Favourites are stored as ids, each followed by a comma.
        assertEquals(PlayerState.currentSongId + ",", prefs.getString("pref_list_favorites", ""));
        assertEquals("Evening Tone", MediaStoreHelper.getFavoriteSongs(app).get(0).getTitle());
        click(R.id.btn_like);
        assertEquals("", prefs.getString("pref_list_favorites", ""));
        // "1<id>," ends with "<id>,", yet it is a different id, so the song must count as not
        // liked and be added after it rather than taken out.
        String other = "1" + PlayerState.currentSongId + ",";
        prefs.edit().putString("pref_list_favorites", other).apply();
        click(R.id.btn_like);
        assertEquals(other + PlayerState.currentSongId + ",", prefs.getString("pref_list_favorites", ""));
    }

    @Test
    public void volumeDialogStepsTheMusicVolume() {
        playFromList("Morning Tone");
        AudioManager audio = main.getSystemService(AudioManager.class);
        // Starts at 5, so one step up and two down give 6 and then 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        click(R.id.btn_volume);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_volume_up).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        dialog.findViewById(R.id.btn_volume_down).performClick();
        dialog.findViewById(R.id.btn_volume_down).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void equalizerOpensTheSystemPanelOnThePlayersSession() {
        playFromList("Morning Tone");
        click(R.id.btn_equalizer);
        Intent eq = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, eq.getAction());
        // A default of -99 makes a missing extra fail the test.
        assertEquals(player().getAudioSessionId(), eq.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -99));
    }

    @Test
    public void addToPlaylistCreatesTheNamedPlaylistWithTheSong() {
        playFromList("Evening Tone");
        click(R.id.btn_add_to_playlist);
        // create_new opens a second dialog for the name; settle lets it show before
        // getLatestDialog picks it up.
        ShadowDialog.getLatestDialog().findViewById(R.id.create_new).performClick();
        Phone.settle();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.edit_text)).setText("Road trip");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // The provider starts with no playlists, so the new one is first.
        PlayList list = MediaStoreHelper.getPlaylists(app).get(0);
        assertEquals("Road trip", list.getTitle());
        assertEquals(PlayerState.currentSongId, MediaStoreHelper.getPlaylistSongs(app, list.getId()).get(0).getId());
    }

    @Test
    public void shareSendsTheCurrentSong() {
        playFromList("Evening Tone");
        click(R.id.btn_share);
        // The chooser is started through the application context, so it is recorded on the
        // application and not on the activity.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the file name is percent-encoded in the URI.
        assertTrue(stream.toString(), stream.toString().endsWith("Evening%20Tone.mp3"));
    }

    @Test
    public void queuePagePlaysATappedSongAndRemovesADeletedOne() {
        playFromList("Morning Tone");
        // "f2" is the queue page among the panel's child fragments.
        View queue = page("f2");
        assertTrue(Phone.texts(queue).containsAll(Arrays.asList("Morning Tone", "Evening Tone", "Chime")));
        rowIn(queue, "Chime").performClick();
        Phone.deliver();
        assertEquals("Chime", current());
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());

        long evening = Phone.songId("Evening Tone");
        // History holds "1<evening>," before the evening song's own entry; deleting the song must
        // remove only the exact entry, which the last check shows.
        prefs.edit().putString("pref_list_history", "1" + evening + "," + evening + ",").apply();
        rowIn(queue, "Evening Tone").findViewById(R.id.more_action).performClick();
        Phone.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        Phone.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertFalse(new File(folder, "Evening Tone.mp3").exists());
        assertFalse(Phone.texts(queue).contains("Evening Tone"));
        // Three samples minus the deleted one; the song that is playing stays current.
        assertEquals(2, PlayerState.playlist.size());
        assertEquals("Chime", current());
        assertEquals("1" + evening + ",", prefs.getString("pref_list_history", ""));
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void visualizerPageDrawsBarsFromThePlayersSound() {
        playFromList("Morning Tone");
        // "f0" is the visualizer page.
        View bars = page("f0").findViewById(R.id.visualizer_full_view);
        assertEquals(View.VISIBLE, bars.getVisibility());
        // Baseline pixel count, taken before any sound data arrives.
        int quiet = drawnPixels(bars);
        // The visualizer is a private field of the singleton, read by reflection so its shadow can
        // be driven.
        android.media.audiofx.Visualizer fx = ReflectionHelpers.getField(VisualizerManager.getInstance(), "visualizer");
        DeviceVisualizer shadow = Shadow.extract(fx);
        // Every FFT byte gets the same non-zero value.
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 60);
                return 0;
            }
        });
        // Delivers one capture to the app's listener, which should redraw the bars with more
        // pixels.
        shadow.triggerDataCapture();
        assertTrue(drawnPixels(bars) > quiet);
    }

    @Test
    public void visualizerPageAsksForTheMicrophoneFirst() {
        // Denied before the activity starts, so the page opens with the enable button instead of
        // the bars.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        playFromList("Morning Tone");
        View page = page("f0");
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_enable_visualizer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.visualizer_full_view).getVisibility());
        page.findViewById(R.id.btn_enable_visualizer).performClick();
        Phone.settle();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric shows no permission prompt, so the grant and the result callback are done by
        // hand.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Phone.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.visualizer_full_view).getVisibility());
        // peek leaves the intent in the queue, unlike getNextStartedService.
        assertEquals(AppConstants.ACTION_ENABLE_VISUALIZER, shadowOf(app).peekNextStartedService().getAction());
    }

    @Test
    public void notificationButtonsPauseAndSkip() {
        playQueue(0);
        Notification n = notification();
        assertEquals("music_channel", n.getChannelId());
        assertEquals("Morning Tone", n.extras.getString(Notification.EXTRA_TITLE));
        // As the checks show, action 0 is previous, 1 is play or pause and 2 is next; each is read
        // again from the latest notification, because the play/pause action changes.
        send(n.actions[1].actionIntent);
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        send(notification().actions[1].actionIntent);
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        send(notification().actions[2].actionIntent);
        assertEquals(1, PlayerState.currentIndex);
        assertEquals(current(), notification().extras.getString(Notification.EXTRA_TITLE));
        send(notification().actions[0].actionIntent);
        assertEquals(0, PlayerState.currentIndex);

        // Opens MainActivity with the notification's content intent, which should open the player
        // panel expanded.
        main = Phone.start(MainActivity.class, shadowOf(notification().contentIntent).getSavedIntent());
        SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertTrue(Phone.texts(main.findViewById(R.id.play_song_layout)).contains("Morning Tone"));
    }

    @Test
    public void widgetButtonsReachThePlayer() {
        playQueue(0);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update with this layout, so its view shows the
        // current song.
        int id = widgets.createWidget(MusicWidgetProvider.class, R.layout.music_widget_provider_layout);
        assertTrue(Phone.texts(widgets.getViewFor(id)).contains("Morning Tone"));
        // Widget buttons start the service through pending intents, so each click is followed by
        // deliver.
        widgets.getViewFor(id).findViewById(R.id.btn_next_song).performClick();
        Phone.deliver();
        assertEquals(1, PlayerState.currentIndex);
        widgets.getViewFor(id).findViewById(R.id.btn_pause).performClick();
        Phone.deliver();
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        widgets.getViewFor(id).findViewById(R.id.btn_shuffle).performClick();
        Phone.deliver();
        assertTrue(prefs.getBoolean("pref_shuffle", false));
    }

    @Test
    public void audioFileFromAnotherAppPlaysInItsOwnPlayerAndPausesTheMusic() {
        playQueue(0);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri("Evening Tone.mp3"), "audio/mpeg");
        // The manifest must route ACTION_VIEW of audio/mpeg to AudioPlayerActivity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(AudioPlayerActivity.class.getName(), handler.activityInfo.name);
        // An explicit class is set because Phone.start loads the activity by its component.
        AudioPlayerActivity player = Phone.start(AudioPlayerActivity.class, view.setClassName(app, handler.activityInfo.name));
        Phone.deliver();
        // Opening the file pauses the main player while the activity plays the file with its own
        // MediaPlayer.
        assertTrue(PlayerState.isPaused);
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        assertEquals("Evening Tone.mp3", ((TextView) player.findViewById(R.id.audio_title)).getText().toString());
        MediaPlayer own = ReflectionHelpers.getField(player, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(own).getState());

        // Paused, then the bar dragged: playback and the time label go on again.
        player.findViewById(R.id.btn_play_pause).performClick();
        touch(player.findViewById(R.id.audio_seek_bar), 0.5f);
        // 2.5 s of looper time lets playback and the time label move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(own).getState());
        // "05:00" would be the label at the seek point, 300000 ms; any other text means the
        // position moved on from there.
        assertNotEquals("05:00", ((TextView) player.findViewById(R.id.text_current_duration)).getText().toString());
    }

    // ---- rules ----

    @Test
    public void isPausedFlagForServiceNotificationAndWidget() {
        assertTrue(PlayerState.isPaused);
        playQueue(0);
        assertFalse(PlayerState.isPaused);
        // The notification's middle action changes between action_pause and action_play to follow
        // the flag.
        assertEquals("action_pause", shadowOf(notification().actions[1].actionIntent).getSavedIntent().getAction());
        assertEquals(View.VISIBLE, widgetButton(R.id.btn_pause));
        assertEquals(View.GONE, widgetButton(R.id.btn_play));

        command(AppConstants.ACTION_PAUSE);
        assertTrue(PlayerState.isPaused);
        assertEquals("action_play", shadowOf(notification().actions[1].actionIntent).getSavedIntent().getAction());
        assertEquals(View.VISIBLE, widgetButton(R.id.btn_play));
        assertEquals(View.GONE, widgetButton(R.id.btn_pause));
    }

    @Test
    public void queueOrderFollowsShuffleAndRepeat() {
        // playQueue sorts titles in descending order, so the queue is Morning Tone, Evening Tone,
        // Chime and index 2 is the last song.
        playQueue(2);
        // Next from the last song wraps to 0, and previous from 0 wraps back to 2.
        command(AppConstants.ACTION_NEXT);
        assertEquals(0, PlayerState.currentIndex);
        command(AppConstants.ACTION_PREVIOUS);
        assertEquals(2, PlayerState.currentIndex);
        // With no repeat set, the last song ending leaves the index at 2 and pauses.
        finishSong();
        assertEquals(2, PlayerState.currentIndex);
        assertTrue(PlayerState.isPaused);

        // Each press of the widget repeat button moves on one step: repeat all, then repeat one
        // (looping), then off.
        command(AppConstants.ACTION_PLAY_REPEAT_WIDGET);
        assertTrue(PlayerState.repeatAll);
        command(AppConstants.ACTION_PLAY);
        // With repeat all, the last song ending wraps to 0 and keeps playing.
        finishSong();
        assertEquals(0, PlayerState.currentIndex);
        assertFalse(PlayerState.isPaused);
        command(AppConstants.ACTION_PLAY_REPEAT_WIDGET);
        assertTrue(player().isLooping());
        command(AppConstants.ACTION_PLAY_REPEAT_WIDGET);
        assertFalse(player().isLooping() || PlayerState.repeatAll || PlayerState.repeatOne);

        command(AppConstants.ACTION_PLAY_SHUFFLE_WIDGET);
        // With the current index 0, the shuffle order holds the other two, 1 and 2, in any order.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(PlayerState.shuffledOrder));
        int first = PlayerState.shuffledOrder.get(0);
        command(AppConstants.ACTION_NEXT);
        assertEquals(first, PlayerState.currentIndex);
        // Previous goes back along the shuffle order to the song it started from.
        command(AppConstants.ACTION_PREVIOUS);
        assertEquals(0, PlayerState.currentIndex);

        // A song tapped in a list starts a new shuffle order without it.
        playFromList("Evening Tone");
        assertEquals(PlayerState.playlist.size() - 1, PlayerState.shuffledOrder.size());
        assertFalse(PlayerState.shuffledOrder.contains(PlayerState.currentIndex));
    }

    @Test
    public void historyPutsEachPlayedSongFirstAndOnlyOnce() {
        playQueue(0);
        long a = PlayerState.currentSongId;
        command(AppConstants.ACTION_NEXT);
        long b = PlayerState.currentSongId;
        command(AppConstants.ACTION_PREVIOUS);
        // Played a, b, then a again: a moves to the front and is not added a second time.
        assertEquals(a + "," + b + ",", prefs.getString("pref_list_history", ""));
        command(AppConstants.ACTION_PAUSE);
        // Pause and play do not touch history.
        command(AppConstants.ACTION_PLAY);
        assertEquals(a + "," + b + ",", prefs.getString("pref_list_history", ""));
        assertEquals(a, MediaStoreHelper.getHistorySongs(app).get(0).getId());
    }

    @Test
    public void aSongWhoseFileIsGoneLeavesTheQueueAndStopsNothingElse() {
        List<Song> songs = MediaStoreHelper.querySongs(app, null);
        // Song 999 points to a file that was never created, and it is put first in the queue.
        songs.add(0, new Song(999, null, "Gone", "a", "b", new File(folder, "Gone.mp3").getPath(), 1, 1, 1000, 0));
        PlayerState.playlist.addAll(songs);
        PlayerState.currentIndex = 0;
        command(AppConstants.ACTION_PLAY);
        // Playing it sets the error flag, removes it from the queue and leaves the player paused.
        assertTrue(PlaybackService.hasPlayError);
        assertEquals(songs.size() - 1, PlayerState.playlist.size());
        assertTrue(PlayerState.isPaused);
        // The next play starts the real song that is now first and clears the flag.
        command(AppConstants.ACTION_PLAY);
        assertFalse(PlaybackService.hasPlayError);
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
    }

    @Test
    public void aColdStartedServiceGetsTheLastSongBack() {
        playFromList("Evening Tone");
        int size = PlayerState.playlist.size();
        PlayerState.playlist.clear();
        PlayerState.currentIndex = -1;
        PlayerState.currentSongId = -1;
        // A new service instance, created with the queue emptied, must rebuild the queue and
        // current song from what the earlier play saved.
        Robolectric.setupService(PlaybackService.class);
        assertEquals(size, PlayerState.playlist.size());
        assertEquals("Evening Tone", current());
    }

    /** Stands in for a device's audio effect: Robolectric's Visualizer reports no capture sizes. */
    @Implements(android.media.audiofx.Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Minimum and maximum capture sizes.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // The maximum capture rate; Android reports it in milliHertz, so this is 20 Hz.
            return 20000;
        }
    }

    // ---- helpers ----

    /** The player's state is static: every test starts and ends with nothing queued. */
    @After
    public void resetPlayer() {
        Phone.resetPlayer();
        PlaybackService.hasPlayError = false;
        // Releases the singleton's visualizer, so the next test starts without one.
        VisualizerManager.getInstance().release();
    }

    private void playFromList(String title) {
        // Each call opens a new MainActivity and stores it in main for the other helpers.
        main = Phone.start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.nav_music).performClick();
        // Waits for the song list to load before tapping.
        assertTrue(Phone.until(() -> row(title) != null));
        row(title).performClick();
        // The list hands the queue over from a worker thread; the panel may start the service on
        // its own meanwhile, so every start is delivered until the tapped song plays.
        assertTrue(Phone.until(() -> {
            Phone.deliver();
            // The index is checked against the queue size first, so current() does not throw while
            // the queue is still being filled.
            return PlayerState.currentIndex >= 0 && PlayerState.currentIndex < PlayerState.playlist.size() && title.equals(current())
                    && playerState() == ShadowMediaPlayer.State.STARTED;
        }));
    }

    private View row(String title) {
        // Searches the clickable views under content_layout for a song row whose title matches
        // exactly; null when none is shown yet.
        for (View v : main.findViewById(R.id.content_layout).getTouchables()) {
            if (v.getId() == R.id.item_song && title.equals(((TextView) v.findViewById(R.id.song_title)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private void touch(View bar, float fraction) {
        // Aims inside the padding: for a width of 1000 with 20 px padding on each side, 0.5 gives
        // x = 20 + 960 × 0.5 = 500.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifted 100 ms later at the same point, with no move events in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    private View page(String tag) {
        Fragment panel = main.getSupportFragmentManager().findFragmentById(R.id.dragView);
        // requireView throws if the page's view has not been created.
        return panel.getChildFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static View rowIn(View list, String title) {
        for (View v : list.getTouchables()) {
            if (v.getId() == R.id.item_song && title.equals(((TextView) v.findViewById(R.id.song_title)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private static int drawnPixels(View view) {
        // view must have been laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws six times, erasing before each, so only the last frame is counted.
        for (int frame = 0; frame < 6; frame++) {
            bitmap.eraseColor(0);
            view.draw(canvas);
        }
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Counts pixels that are not fully transparent black.
                if (bitmap.getPixel(x, y) != 0) count++;
            }
        }
        return count;
    }

    /** Puts the whole song list in the queue and plays song {@code index}, as the list screens do. */
    private void playQueue(int index) {
        PlayerState.playlist.addAll(MediaStoreHelper.querySongs(app, null));
        // Sorted by title in descending order, so the samples give Morning Tone at 0, Evening Tone
        // at 1 and Chime at 2.
        PlayerState.playlist.sort((x, y) -> y.getTitle().compareTo(x.getTitle()));
        PlayerState.currentIndex = index;
        PlayerState.currentSongId = PlayerState.playlist.get(index).getId();
        command(AppConstants.ACTION_PLAY);
    }

    private void command(String action) {
        // The explicit component lets Phone.deliver pass the intent on to the service.
        app.startService(new Intent(app, PlaybackService.class).setAction(action));
        Phone.deliver();
    }

    private static void send(PendingIntent intent) {
        try {
            // Under Robolectric the pending intent only queues the service start; deliver hands it
            // over.
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Phone.deliver();
    }

    private void finishSong() {
        // Idles one second past the duration, so the completion of the playing song fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 1000));
    }

    private Notification notification() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(AppConstants.NOTIFICATION_ID);
        // Falls back to the service's foreground notification when none was posted through
        // NotificationManager.
        return n != null ? n : shadowOf(Phone.service).getLastForegroundNotification();
    }

    private int widgetButton(int id) {
        // Builds the widget's views again from the current state and inflates them, so the
        // visibility reflects the latest state.
        return MusicWidgetProvider.buildRemoteViews(app).apply(app, new FrameLayout(app)).findViewById(id).getVisibility();
    }

    private Uri contentUri(String name) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            assertTrue(c.moveToFirst());
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Settles first so the click's posted work runs, then delivers any service starts it made.
        Phone.settle();
        Phone.deliver();
    }

    private static String current() {
        // Throws when currentIndex is outside the queue, for example -1 after a reset.
        return PlayerState.playlist.get(PlayerState.currentIndex).getTitle();
    }

    private static MediaPlayer player() {
        // Reads the service's private MediaPlayer by reflection, to check its shadow's state,
        // position and looping.
        return ReflectionHelpers.getField(Phone.service, "player");
    }

    private static ShadowMediaPlayer.State playerState() {
        return shadowOf(player()).getState();
    }
}
