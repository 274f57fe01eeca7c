/*
 * Checks the data rules under the video screens against real copies of the sample clip. It covers
 * how list rows turn the per-video JSON and the history into a progress bar and a new badge, how
 * PlaylistManager picks neighbours, and which files the video queries return. boot copies the
 * named files and fills byTitle from VideoUtils.getAllVideos. id and bar therefore only work for
 * titles that query returned.
 */
package com.gallatra.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.view.View;


import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.VideoUtils;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.recorder.music.bstech.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The rules the video jobs rest on: row progress, the playlist's order, the video queries. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    /**
     * Filled by boot. Titles the query skipped, such as D.mov, are absent.
     */
    private final Map<String, Video> byTitle = new HashMap<>();

    private Application boot(String... names) throws Exception {
        Application app = VideoTest.bootWithVideos(names);
        for (Video v : VideoUtils.getAllVideos(app)) byTitle.put(v.getTitle(), v);
        return app;
    }

    @Test
    public void rowsShowProgressFromVideoIdJsonNewBadgesAndUpdateOnBroadcast() throws Exception {
        Application app = boot("A.mp4", "B.mp4", "C.mp4");
        SharedPreferences prefs = AppUtils.getDefaultPrefs(app);
        // A is 40 percent seen and in history. B has a record at 0 percent with a current_duration
        // of 20. C has neither a record nor a history entry.
        prefs.edit().putString("video_id_" + id("A.mp4"), "{\"seen_percent\":40,\"current_duration\":1200}")
                .putString("video_id_" + id("B.mp4"), "{\"seen_percent\":0,\"current_duration\":20}")
                .putString("pref_list_history_video", id("A.mp4") + ",").apply();
        MainActivity main = Phone.start(MainActivity.class, new Intent());
        View root = main.getWindow().getDecorView();
        // Waiting for the last row means all three rows are bound before they are read.
        assertTrue(Phone.until(() -> Phone.row(root, "C.mp4") != null));

        assertEquals(40, bar(root, "A.mp4").getProgress());
        // A record with seen_percent 0 still yields progress 1. C, with no record, has its bar
        // hidden.
        assertEquals(1, bar(root, "B.mp4").getProgress());
        assertEquals(View.GONE, bar(root, "C.mp4").getVisibility());
        // The new badge follows history: A is listed there and has no badge, while C was never
        // played and shows it.
        assertEquals(View.GONE, Phone.row(root, "A.mp4").findViewById(R.id.video_new).getVisibility());
        assertEquals(View.VISIBLE, Phone.row(root, "C.mp4").findViewById(R.id.video_new).getVisibility());
        // Every file is a copy of one sample, so the info line expects the same resolution and
        // formatted size for each row.
        assertTrue(Phone.texts(Phone.row(root, "C.mp4")).contains("96\u00d764 | " + Formatter.formatFileSize(app, 19511)));

        prefs.edit().putString("video_id_" + id("C.mp4"), "{\"seen_percent\":90,\"current_duration\":2700}").apply();
        // The ACTION_UPDATE_VIDEO broadcast with C's id is what the test relies on to make that
        // row show the newly written record.
        app.sendBroadcast(new Intent("com.gallatra.musicplayer.ACTION_UPDATE_VIDEO").setPackage(app.getPackageName())
                .putExtra("video_id", id("C.mp4")));
        assertTrue(Phone.until(() -> bar(root, "C.mp4").getVisibility() == View.VISIBLE));
        assertEquals(90, bar(root, "C.mp4").getProgress());
    }

    @Test
    public void playlistNextAndPreviousWrapAndStartFromTheFirstForAnUnknownId() throws Exception {
        boot("A.mp4", "B.mp4", "C.mp4");
        PlaylistManager list = PlaylistManager.getInstance();
        list.setVideos(Arrays.asList(byTitle.get("A.mp4"), byTitle.get("B.mp4"), byTitle.get("C.mp4")));
        // C is current, so next wraps to A. next does not move the current id, so previous is
        // still taken from C and gives B.
        list.setCurrentId(id("C.mp4"));
        assertEquals("A.mp4", list.next().getTitle());
        assertEquals("B.mp4", list.previous().getTitle());
        list.setCurrentId(id("A.mp4"));
        // From the first video, previous wraps to the last.
        assertEquals("C.mp4", list.previous().getTitle());
        list.setCurrentId(-5);
        // An id not in the list counts as index 0, so next then gives the second video.
        assertEquals(0, list.indexOfCurrent());
        assertEquals("B.mp4", list.next().getTitle());
        list.setVideos(new ArrayList<>());
        // An empty list has no neighbours, so both calls return null.
        assertNull(list.next());
        assertNull(list.previous());
    }

    @Test
    public void queriesSkipGoneAndMovFilesAndHistoryKeepsItsOrderAndTwentyEntries() throws Exception {
        Application app = boot("A.mp4", "B.mp4", "Gone.mp4", "D.mov");
        // Four files were copied but the query returned three: the .mov copy is left out.
        assertEquals(3, byTitle.size());
        long gone = id("Gone.mp4");
        // Gone.mp4 is deleted after booting, and the folder query no longer returns it.
        new File(byTitle.get("Gone.mp4").getPath()).delete();
        assertEquals(new HashSet<>(Arrays.asList("A.mp4", "B.mp4")),
                new HashSet<>(titles(VideoUtils.getVideosInFolder(app, new File(byTitle.get("A.mp4").getPath()).getParent()))));

        // The history holds 23 entries: B, the deleted video, A, then twenty ids from 9000 to 9019
        // that match no video.
        StringBuilder history = new StringBuilder(id("B.mp4") + "," + gone + "," + id("A.mp4") + ",");
        for (int i = 0; i < 20; i++) history.append(9000 + i).append(",");
        SharedPreferences prefs = AppUtils.getDefaultPrefs(app);
        prefs.edit().putString("pref_list_history_video", history.toString()).apply();
        // Only existing videos come back, in stored order. After this call the stored string holds
        // twenty entries.
        assertEquals(Arrays.asList("B.mp4", "A.mp4"), titles(VideoUtils.getHistoryVideos(app)));
        assertEquals(20, prefs.getString("pref_list_history_video", "").split(",").length);
        // A path with no file behind it gives a duration of -1.
        assertEquals(-1, VideoUtils.getVideoDuration(byTitle.get("A.mp4").getPath() + ".missing"));
    }

    private long id(String title) {
        return byTitle.get(title).getId();
    }

    private static List<String> titles(List<Video> videos) {
        List<String> out = new ArrayList<>();
        for (Video v : videos) out.add(v.getTitle());
        return out;
    }

    private static LinearProgressIndicator bar(View root, String title) {
        return Phone.row(root, title).findViewById(R.id.percent_seen);
    }
}
