/*
 * Plays the part of the device for Robolectric tests of the music player. boot must run first: it
 * resets the static player state, grants permissions, fills the media provider from a folder,
 * creates the PlaybackService and routes binds of that service to the same instance. Tests then
 * open screens with start and follow, hand queued service starts to that instance with deliver,
 * and move the main looper on with settle or until. The only shared state is the static service
 * field, which deliver and the tests read. texts, row and show walk a view tree to read, find and
 * save what a screen shows.
 */
package com.gallatra.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.host.MediaProviderStandIn;
import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a phone gives the app under Robolectric: its media provider filled from a folder, granted permissions, screens. */
public final class Phone {
    /**
     * A relative path, resolved against the JVM's working directory; PlaybackTest copies every
     * file in it into the Music folder before calling boot.
     */
    public static final File SAMPLES = new File("src/test/resources/media");

    /** The music service the system runs for the app; its started intents go to {@link #deliver}. */
    public static PlaybackService service;

    /**
     * Only static helpers; no instances.
     */
    private Phone() {
    }

    /** Registers the media provider, scans {@code folder} into it and grants the app's runtime permissions. */
    public static Application boot(File folder) {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the queue before the service below is created, so the service does not start from
        // what an earlier test left behind.
        resetPlayer();
        // Granted before any activity starts, so permission checks pass; a test can still deny one
        // afterwards, as the visualizer test does with RECORD_AUDIO.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
        // The provider is registered before the scan, so its authority resolves when the folder is
        // read into it and for every later query.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaProviderStandIn.AUTHORITY);
        MediaProviderStandIn.scanFolder(app, folder);
        // setupService runs onCreate only. Robolectric records started services without running
        // them, so the instance is kept here and deliver calls onStartCommand on it directly.
        service = Robolectric.setupService(PlaybackService.class);
        Intent bind = new Intent(app, PlaybackService.class);
        // Any bindService for this component now gets this instance's binder, so bound screens and
        // deliver talk to the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        return app;
    }

    /** The player's state is static and outlives a test: each boot starts with nothing queued. */
    public static void resetPlayer() {
        PlayerState.playlist.clear();
        PlayerState.shuffledOrder.clear();
        PlayerState.currentIndex = -1;
        PlayerState.currentSongId = -1;
        PlayerState.songListId = -1;
        PlayerState.songType = 0;
        PlayerState.isPaused = true;
        PlayerState.shuffle = PlayerState.repeatOne = PlayerState.repeatAll = false;
    }

    /** The titles of the play queue, in order. */
    public static List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (Song s : PlayerState.playlist) titles.add(s.getTitle());
        return titles;
    }

    /** The media id of the song with this title. */
    public static long songId(String title) {
        // Returns the first song whose title matches exactly, so with duplicate titles the first
        // id in query order wins.
        for (Song s : MediaStoreHelper.querySongs(RuntimeEnvironment.getApplication(), null)) {
            if (s.getTitle().equals(title)) return s.getId();
        }
        // An unknown title fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    /**
     * setup takes the activity through create, start, resume and visible; settle then runs what it
     * posted, so the screen is laid out before the caller reads it.
     */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c.get();
    }

    /** Opens the activity the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        // Starts made through the activity are recorded on the activity, and starts made through
        // the application context are recorded on the application, so both are checked; each call
        // removes the intent it returns.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Returns null when nothing was started.
        if (next == null) return null;
        try {
            // The intent must name an explicit component: its class is loaded by name and started
            // with the same intent, extras included.
            return start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the service the intents the app started it with, as the system would. */
    public static void deliver() {
        Intent i;
        // Drains the queue of started services. Starts made during onStartCommand join the queue
        // and are handed over in the same loop.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Only intents whose component is PlaybackService reach the service; intents with no
            // component or another class are taken off the queue and dropped.
            if (PlaybackService.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                service.onStartCommand(i, 0, 1);
            }
        }
        // Runs what the commands posted to the main looper, so callers can check the result at
        // once.
        settle();
    }

    /** Runs the main looper and lets background work finish, until {@code done} holds or 40 rounds pass. */
    public static boolean until(BooleanSupplier done) {
        // At most 40 rounds of 500 ms looper time plus 100 ms real sleep: about 4 s of wall time
        // and 20 s of simulated time before it gives up and returns false.
        for (int i = 0; i < 40; i++) {
            settle();
            if (done.getAsBoolean()) return true;
            try {
                // idleFor moves only the fake clock, so this real sleep is what gives worker
                // threads time to finish.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on with the next round.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    public static void settle() {
        // Moves the main looper's fake clock 500 ms ahead and runs every task due by then. App
        // timers see the clock move too, so each call is half a second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out.
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are visited in index order, depth first, which gives the layout order.
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The list row (the child of a RecyclerView) that shows {@code text}, or null. */
    public static View row(View v, String text) {
        // Hidden subtrees are not searched, the same as in texts.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View r = v;
            while (r.getParent() instanceof View && !(r.getParent() instanceof RecyclerView)) r = (View) r.getParent();
            // A match outside any RecyclerView gives null here, so the caller's loop goes on to
            // later siblings.
            return r.getParent() instanceof RecyclerView ? r : null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The first match in layout order wins.
                View found = row(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the screen's texts and writes its picture to target/screens/{name}.png. */
    public static List<String> show(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        // A view that has not been laid out measures 0, and createBitmap rejects zero sizes, so
        // each side is at least 1 pixel.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists; the result is not checked.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Rethrows I/O failures as unchecked, so tests need not declare them.
            throw new IllegalStateException(e);
        }
        return texts;
    }
}
