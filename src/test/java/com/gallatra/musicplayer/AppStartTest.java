package com.gallatra.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.gallatra.musicplayer.activity.IntroActivity;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.activity.SplashActivity;
import com.recorder.music.bstech.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the launcher, the intro and the main screen, as a phone runs them.
 * Start command: {@code mvn -B test -Dtest=AppStartTest -Dmedia.dir=/some/folder} (default: the sample media).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherGoesThroughTheIntroToTheMainScreenListingTheFolder() {
        File folder = new File(System.getProperty("media.dir", Phone.SAMPLES.getPath()));
        Application app = Phone.boot(folder);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Phone.start(SplashActivity.class, launch);
        Activity intro = Phone.follow(splash);
        assertTrue(intro instanceof IntroActivity);
        Activity main = null;
        for (int page = 1; main == null && page <= 4; page++) {
            Phone.show(intro, "1-intro-" + page);
            intro.findViewById(R.id.btn_next).performClick();
            Activity shown = intro;
            Phone.until(() -> shadowOf(shown).peekNextStartedActivity() != null);
            main = Phone.follow(intro);
        }
        assertTrue(main instanceof MainActivity);
        Activity home = main;
        assertTrue(Phone.until(() -> Phone.texts(home.getWindow().getDecorView()).size() > 3));
        assertTrue(Phone.show(main, "2-main-videos").contains("Clip.mp4"));

        main.findViewById(R.id.nav_music).performClick();
        assertTrue(Phone.until(() -> Phone.texts(home.getWindow().getDecorView()).contains("Morning Tone")));
        assertTrue(Phone.show(main, "3-main-songs").contains("Evening Tone"));
    }
}
