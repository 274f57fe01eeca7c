/*
 * Runs the app from its launcher intent through the intro pages to the main screen, then checks
 * that both the video list and the song list show names from the media provider. The folder named
 * by media.dir is booted first. The expected names are then read back from the provider's video
 * and audio tables, so the checks hold for whatever folder is loaded, and an empty folder passes.
 */
package com.gallatra.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.gallatra.musicplayer.activity.IntroActivity;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.activity.SplashActivity;
import com.recorder.music.bstech.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher, the intro and the main screen, as a phone runs them.
 * Start command: {@code mvn -B test -Dtest=AppStartTest -Dmedia.dir=/some/folder} (default: the sample media).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class AppStartTest {

    @Test
    public void launcherGoesThroughTheIntroToTheMainScreenListingTheFolder() {
        File folder = new File(System.getProperty("media.dir", Phone.SAMPLES.getPath()));
        Application app = Phone.boot(folder);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must name SplashActivity, so the test starts where a tap on the app
        // icon would.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Phone.start(SplashActivity.class, launch);
        Activity intro = Phone.follow(splash);
        assertTrue(intro instanceof IntroActivity);
        Activity main = null;
        // Each tap on next either turns an intro page or starts the main screen. main stays null
        // while only the page turns, which keeps the loop going for at most four taps.
        for (int page = 1; main == null && page <= 4; page++) {
            Phone.show(intro, "1-intro-" + page);
            intro.findViewById(R.id.btn_next).performClick();
            Activity shown = intro;
            Phone.until(() -> shadowOf(shown).peekNextStartedActivity() != null);
            main = Phone.follow(intro);
        }
        assertTrue(main instanceof MainActivity);
        // A copy that is never reassigned, because the lambdas below cannot capture main, which
        // the loop reassigns.
        Activity home = main;
        List<String> videos = column(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DISPLAY_NAME);
        List<String> songs = new ArrayList<>();
        // The app names a song by its file name without the extension, whatever its tags say.
        for (String file : column(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DISPLAY_NAME)) {
            // The cut is at the last dot, so "Song.mp3" becomes "Song" and "a.b.mp3" becomes
            // "a.b".
            songs.add(file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file);
        }
        System.out.println("Folder " + folder + ": songs " + songs + ", videos " + videos);
        // The assertion fails if the wait ends before the decor view shows at least one video
        // name.
        assertTrue(Phone.until(() -> shows(home, videos)));
        Phone.show(main, "2-main-videos");

        // The song list is reached through the nav_music tab on the same main screen.
        main.findViewById(R.id.nav_music).performClick();
        assertTrue(Phone.until(() -> shows(home, songs)));
        Phone.show(main, "3-main-songs");
    }

    /** True when the screen shows one of the names (the list's own order decides which), or the folder has none. */
    private static boolean shows(Activity activity, List<String> names) {
        List<String> texts = Phone.texts(activity.getWindow().getDecorView());
        return names.isEmpty() || names.stream().anyMatch(texts::contains);
    }

    private static List<String> column(Application app, Uri uri, String column) {
        List<String> out = new ArrayList<>();
        // The column doubles as the sort order, so names come back sorted by it. The try block
        // closes the cursor.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{column}, null, null, column)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
