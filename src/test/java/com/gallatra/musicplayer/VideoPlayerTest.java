/*
 * Drives ExoPlayerActivity under Robolectric the way a video list opens it. openPlayer fills
 * PlaylistManager with two copies of the sample clip, marks Clip.mp4 as current, starts the
 * activity with the extras a list row sends, and waits until playback runs. Each test then acts
 * through the activity's views or dialogs. It checks the player, the shared preferences, the sent
 * broadcasts or PlaylistManager, which the video list screens read later. closePlayer tears the
 * activity down unless a test already destroyed it.
 */
package com.gallatra.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.gallatra.musicplayer.exoplayer.ExoPlayerActivity;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.VideoUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.recorder.music.bstech.videoplayer.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The video player, started as a video list starts it, and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private Application app;
    /**
     * Set in openPlayer by title. Every title other than Clip.mp4 falls to second, so exactly two
     * videos must be booted.
     */
    private Video clip;
    private Video second;
    private ActivityController<ExoPlayerActivity> controller;
    private ExoPlayerActivity screen;
    private SharedPreferences prefs;

    @Before
    public void openPlayer() throws Exception {
        // Both files are copies of one sample, so they differ only in title and id.
        app = VideoTest.bootWithVideos("Clip.mp4", "Second.mp4");
        prefs = AppUtils.getDefaultPrefs(app);
        List<Video> videos = VideoUtils.getAllVideos(app);
        for (Video v : videos) {
            if (v.getTitle().equals("Clip.mp4")) clip = v;
            else second = v;
        }
        // The playlist must hold both videos and point at Clip.mp4 before the activity starts,
        // because the next, previous and up-next checks below depend on it.
        PlaylistManager.getInstance().setVideos(videos);
        PlaylistManager.getInstance().setCurrentId(clip.getId());
        Intent intent = new Intent(app, ExoPlayerActivity.class)
                .putExtra("video_name", clip.getTitle()).putExtra("video_path", clip.getPath())
                .putExtra("video_id", clip.getId()).putExtra("folder_name", "Movies");
        // setup() runs create, start, postCreate, resume and visible, so the player exists before
        // the wait below.
        controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        screen = controller.get();
        // Requiring both STATE_READY and isPlaying means no test starts while the clip is still
        // loading.
        assertTrue(Phone.until(() -> player().getPlaybackState() == Player.STATE_READY && player().isPlaying()));
    }

    @After
    public void closePlayer() {
        // Skipped after playsAndLeavesWhatTheVideoScreensRead destroys the activity itself. An
        // activity that is only finishing, as after the stop broadcast or the timer, still goes
        // through pause, stop and destroy here.
        if (!screen.isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void playsAndLeavesWhatTheVideoScreensRead() throws Exception {
        // While the player is up, MyApplication.playingVideoPath holds the clip's path. Destroying
        // the activity resets it to the empty string, which is checked at the end.
        assertEquals(clip.getPath(), MyApplication.playingVideoPath);
        // Half a second of playback makes the saved time and seen_percent strictly positive.
        assertTrue(Phone.until(() -> player().getCurrentPosition() > 500));
        // Pausing and stopping is what the test expects to write the resume fields and the
        // per-video JSON under video_id_<id>.
        controller.pause().stop();
        assertEquals(clip.getPath(), prefs.getString("last_video_path", null));
        assertTrue(prefs.getLong("last_video_time", 0) > 0);
        assertTrue(prefs.getBoolean("play_last_video", false));
        assertTrue(new JSONObject(prefs.getString("video_id_" + clip.getId(), "{}")).getInt("seen_percent") > 0);
        boolean updateVideo = false;
        boolean updateButton = false;
        // Every broadcast the app sent is scanned. The |= keeps a flag once any intent matched, so
        // the order of broadcasts and any extra ones do not matter.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            updateVideo |= "com.gallatra.musicplayer.ACTION_UPDATE_VIDEO".equals(i.getAction())
                    && i.getLongExtra("video_id", 0) == clip.getId();
            updateButton |= "com.gallatra.musicplayer.ACTION_UPDATE_LAST_PLAY_BUTTON".equals(i.getAction());
        }
        assertTrue(updateVideo && updateButton);
        controller.destroy();
        assertEquals("", MyApplication.playingVideoPath);
    }

    @Test
    public void stopPlayBroadcastClosesThePlayer() {
        app.sendBroadcast(new Intent("com.gallatra.musicplayer.ACTION_STOP_PLAY"));
        Phone.settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void atTheEndTheNextVideoIsAnnouncedAndPlayed() throws Exception {
        TextView upNext = screen.findViewById(R.id.next_video_title);
        // The up-next label showing means the clip played to its end, which is why seen_percent
        // reads 100 right after.
        assertTrue(Phone.until(() -> upNext.isShown()));
        assertEquals("Second.mp4", upNext.getText().toString());
        assertEquals(100, new JSONObject(prefs.getString("video_id_" + clip.getId(), "{}")).getInt("seen_percent"));
        // The title switching to Second.mp4 while playing shows that the next video started
        // without a tap.
        assertTrue(Phone.until(() -> "Second.mp4".contentEquals(toolbar().getTitle()) && player().isPlaying()));
        // History is stored newest first, as ids each followed by a comma, so the started video's
        // id leads the string.
        assertTrue(prefs.getString("pref_list_history_video", "").startsWith(second.getId() + ","));
    }

    @Test
    public void brightnessDialogLightsTheWindowAndIsKept() {
        // Opening the brightness dialog pauses playback, which is asserted next.
        screen.findViewById(R.id.btn_brightness).performClick();
        View dialog = dialog("BrightnessDialog");
        assertTrue(!player().isPlaying());
        ((SeekBar) dialog.findViewById(R.id.seek_bar_brightness)).setProgress(40);
        // The setProgress(40) above takes effect at once: the window brightness is the progress
        // over 100, here 0.4.
        assertEquals(0.4f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        dialog.findViewById(R.id.btn_cancel).performClick();
        Phone.settle();
        // Cancel still keeps the chosen value in pref_video_brightness, and playback is set to
        // resume.
        assertEquals(40, prefs.getInt("pref_video_brightness", -1));
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void speedAndPitchDialogsChangeThePlayback() {
        screen.findViewById(R.id.btn_speed).performClick();
        // One tap on increase raises the speed from the default 1.0 to 1.05.
        dialog("PlaybackSpeedDialog").findViewById(R.id.btn_increase_speed).performClick();
        Phone.settle();
        assertEquals(1.05f, player().getPlaybackParameters().speed, 0.001f);

        screen.findViewById(R.id.btn_pitch).performClick();
        SeekBar pitch = dialog("PitchSpeedDialogFragment").findViewById(R.id.seek_bar_speed);
        pitch.setProgress(15);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the registered
        // listener itself, as the end of a drag would.
        shadowOf(pitch).getOnSeekBarChangeListener().onStopTrackingTouch(pitch);
        Phone.settle();
        // Progress 15 gives pitch 2.0. The speed set by the other dialog stays at 1.05 through the
        // pitch change.
        assertEquals(2.0f, player().getPlaybackParameters().pitch, 0.001f);
        assertEquals(1.05f, player().getPlaybackParameters().speed, 0.001f);
    }

    @Test
    public void timerClosesThePlayerWhenItRunsOut() {
        // The timer dialog is opened from the toolbar menu's first item.
        toolbar().getMenu().performIdentifierAction(toolbar().getMenu().getItem(0).getItemId(), 0);
        View dialog = dialog("VideoTimerDialogFragment");
        // After four taps on remove-one and switching the timer on, the stored countdown is 1.
        for (int i = 0; i < 4; i++) dialog.findViewById(R.id.btn_remove_one).performClick();
        ((SwitchCompat) dialog.findViewById(R.id.btn_enable_timer)).setChecked(true);
        assertEquals(1, prefs.getInt("pref_video_time_countdown", 0));
        // Moving the main looper clock forward 61 seconds, just past a countdown of one minute,
        // fires the timer without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.isFinishing());
        // Running out also switches the timer off in prefs.
        assertTrue(!prefs.getBoolean("pref_enable_video_timer", true));
    }

    @Test
    public void playingListSwitchesToTheTappedVideo() {
        screen.findViewById(R.id.btn_playing_list).performClick();
        View sheet = dialog("PlayingVideoListFragment");
        // The sheet shows the folder name that openPlayer passed as folder_name.
        assertTrue(Phone.texts(sheet).contains("Movies"));
        View row = sheet.findViewById(R.id.rv_videos);
        View target = null;
        // Only rows the RecyclerView has laid out are its children. The row whose texts include
        // Second.mp4 is taken as the target.
        for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            View r = ((android.view.ViewGroup) row).getChildAt(i);
            if (Phone.texts(r).contains("Second.mp4")) target = r;
        }
        target.performClick();
        assertTrue(Phone.until(() -> "Second.mp4".contentEquals(toolbar().getTitle())));
        assertEquals(second.getId(), PlaylistManager.getInstance().getCurrentId());
        assertTrue(Phone.until(() -> player().isPlaying()));

        // A tap on the playing row reports that row's position.
        int[] reported = {-1};
        // The one-element array lets the lambda store the position. The listener is bound to the
        // activity's lifecycle.
        screen.getSupportFragmentManager().setFragmentResultListener("REQ_KEY_SELECT_VIDEO", screen,
                (key, result) -> reported[0] = result.getInt("VIDEO_POSITION"));
        screen.findViewById(R.id.btn_playing_list).performClick();
        // Second.mp4 is now the playing row.
        Phone.row(dialog("PlayingVideoListFragment"), "Second.mp4").performClick();
        Phone.settle();
        // The reported position equals PlaylistManager's index of the current video.
        assertEquals(PlaylistManager.getInstance().indexOfCurrent(), reported[0]);
    }

    @Test
    public void controllerNextOpensTheOtherVideoAndPreviousComesBack() {
        View next = screen.findViewById(R.id.exo_next);
        // With a second video in the playlist, the controller's next button is enabled.
        assertTrue(next.isEnabled());
        next.performClick();
        assertTrue(Phone.until(() -> "Second.mp4".contentEquals(toolbar().getTitle()) && player().isPlaying()));
        assertEquals(second.getId(), PlaylistManager.getInstance().getCurrentId());
        // Moving to the next video also puts its id at the head of the history.
        assertTrue(prefs.getString("pref_list_history_video", "").startsWith(second.getId() + ","));

        screen.findViewById(R.id.exo_prev).performClick();
        assertTrue(Phone.until(() -> "Clip.mp4".contentEquals(toolbar().getTitle()) && player().isPlaying()));
        assertEquals(clip.getId(), PlaylistManager.getInstance().getCurrentId());
    }

    /**
     * Settles first, so the fragment transaction that shows the dialog is committed before the
     * lookup by tag. requireDialog throws if the fragment has no dialog, which fails the test.
     */
    private View dialog(String tag) {
        Phone.settle();
        DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return f.requireDialog().getWindow().getDecorView();
    }

    private Toolbar toolbar() {
        return screen.findViewById(R.id.toolbar);
    }

    private Player player() {
        // Read from the view on every call, so a condition given to Phone.until sees the current
        // player.
        return ((StyledPlayerView) screen.findViewById(R.id.exoplayer)).getPlayer();
    }
}
