/*
 * Robolectric tests that drive the app shell through MainActivity, PremiumActivity and
 * SplashActivity. Each test boots the sample library with Phone.boot(Phone.SAMPLES), starts a
 * screen with Phone.start, clicks views by id and lets Phone.settle run before it checks anything.
 * The checks read the fragment in content_layout or layout_exit, the next started intent, the
 * latest dialog or toast, and the default prefs. Two tests change process-wide state (the default
 * Locale and the static PlayerState fields) and put it back in finally blocks, so later tests
 * start clean.
 */
package com.gallatra.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.core.view.GravityCompat;

import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.Phone;
import com.gallatra.musicplayer.fragment.ConverterFragment;
import com.gallatra.musicplayer.fragment.ExitAppFragment;
import com.gallatra.musicplayer.fragment.HomeMusicFragment;
import com.gallatra.musicplayer.fragment.HomeVideoFragment;
import com.gallatra.musicplayer.fragment.SettingsFragment;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.DimensionUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.view.NestedScrollableHost;
import com.gallatra.musicplayer.view.SpinnerDotsDrawable;
import com.recorder.music.bstech.videoplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The app shell: drawer, back and the exit overlay, settings, the premium screen and the widget's start path. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private static MainActivity startMain() {
        Phone.boot(Phone.SAMPLES);
        MainActivity main = Phone.start(MainActivity.class, null);
        // Drops whatever startup launched, so nextStarted returns only intents that the test's own
        // clicks start.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Returns the fragment that the drawer swaps into content_layout, or null when none is
     * attached.
     */
    private static Fragment content(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Phone.settle();
    }

    /**
     * Reaches the button through the ExitAppFragment's view; the overlay must already be shown, or
     * requireView throws.
     */
    private static void exitButton(MainActivity main, int id) {
        main.getSupportFragmentManager().findFragmentById(R.id.layout_exit).requireView().findViewById(id).performClick();
        Phone.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Some starts go through the application context rather than the activity, so their
        // intents are queued on the application's shadow and are looked for there second.
        return i != null ? i : shadowOf(a.getApplication()).getNextStartedActivity();
    }

    private static void chooseInLatestDialog(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the row with no row view and passes the position again as the id, which only
        // fires the dialog's item listener.
        list.performItemClick(null, position, position);
        Phone.settle();
    }

    @Test
    public void drawerShowsTheCountsAndOpensEachScreen() {
        MainActivity main = startMain();
        // The counts fill in after startup, so the first one is polled for; the others are set by
        // then. Three songs show as "(03)" and one video as "(01)", while zero conversions show as
        // "(0)".
        assertTrue(Phone.until(() -> "(03)".equals(text(main, R.id.tv_total_musics))));
        assertEquals("(01)", text(main, R.id.tv_total_videos));
        assertEquals("(0)", text(main, R.id.tv_total_mp3_convert));
        // The home screen at start is the video list, not the music list.
        assertTrue(content(main) instanceof HomeVideoFragment);

        click(main, R.id.nav_music);
        assertTrue(content(main) instanceof HomeMusicFragment);
        click(main, R.id.nav_mp3_convert);
        assertTrue(content(main) instanceof ConverterFragment);
        click(main, R.id.nav_setting);
        assertTrue(content(main) instanceof SettingsFragment);
        // Back from Settings returns to the screen that was open before it, here the converter,
        // rather than showing the exit overlay.
        main.onBackPressed();
        Phone.settle();
        assertTrue(content(main) instanceof ConverterFragment);
        click(main, R.id.nav_video);
        assertTrue(content(main) instanceof HomeVideoFragment);

        click(main, R.id.nav_info);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // Only the prefix up to ": " is checked, so the text after the separator is free to
        // change.
        assertTrue(((TextView) about.findViewById(android.R.id.message)).getText().toString()
                .startsWith(main.getString(R.string.msg_about) + ": "));
        about.dismiss();

        click(main, R.id.nav_feedback);
        Intent mail = nextStarted(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        click(main, R.id.nav_pro);
        // The pro item starts PremiumActivity directly; only the component class name is compared.
        assertEquals(PremiumActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void backOnTheHomeScreenShowsTheExitOverlayWhoseButtonsStayOrQuit() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        main.onBackPressed();
        Phone.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_exit) instanceof ExitAppFragment);
        // No ad was loaded: the overlay keeps no empty ad frame.
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.layout_exit).requireView().findViewById(R.id.ad_view).isShown());
        // The drawer stays locked closed while the overlay covers the home screen, and cancel
        // unlocks it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        exitButton(main, R.id.btn_cancel);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.layout_exit));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertFalse(main.isFinishing());

        // Back on the overlay closes it too; the next back brings it again.
        main.onBackPressed();
        Phone.settle();
        // The first back reopened the overlay; this second back removes it and leaves the home
        // video screen in place, as the next two checks show.
        main.onBackPressed();
        Phone.settle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.layout_exit));
        assertTrue(content(main) instanceof HomeVideoFragment);
        main.onBackPressed();
        Phone.settle();
        // Quit is the only path here that finishes the activity; cancel and back leave it running.
        exitButton(main, R.id.btn_quit);
        assertTrue(main.isFinishing());

        // Messages still queued for the screen are dropped once it is gone and collected.
        MainActivity.ActivityHandler handler = new MainActivity.ActivityHandler(main);
        // Clearing the reference stands for the activity being gone. The loop passes as long as
        // handleMessage returns for each code from 11 to 14 without throwing.
        handler.activityRef.clear();
        for (int what = 11; what <= 14; what++) handler.handleMessage(Message.obtain(handler, what));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpSizesFollowTheDensityBucketAndTheSpinnerAndScrollHostNeedNoStartOrPager() {
        MainActivity main = startMain();
        // A phone of 440 physical dpi in the 480 dpi bucket: 16 dp are 48 px, as in its layouts.
        main.getResources().getDisplayMetrics().xdpi = 440f;
        // The xxhdpi bucket gives a density of 3.0, so 16 dp × 3 = 48 px. The 440 xdpi would give
        // 44 px, so this shows that the bucket is used, and 48 px maps back to 16 dp.
        assertEquals(48, DimensionUtils.dpToPx(main, 16));
        assertEquals(16, DimensionUtils.pxToDp(main, 48));
        // A newly made drawable reports not running before anything starts it.
        assertFalse(new SpinnerDotsDrawable().isRunning());
        // A scroll host with no pager above it gets through its first draw.
        NestedScrollableHost host = new NestedScrollableHost(main);
        ((ViewGroup) main.getWindow().getDecorView()).addView(host);
        // Firing the pre-draw listeners by hand is the first draw; the test fails only if a
        // listener throws.
        host.getViewTreeObserver().dispatchOnPreDraw();
    }

    @Test
    public void settingsSaveTheHistorySizeAndOpenFeedbackAboutAndPro() {
        MainActivity main = startMain();
        click(main, R.id.nav_music);
        click(main, R.id.nav_setting);
        // Reads the same prefs that the settings screen writes, so the stored value can be checked
        // after the dialog closes.
        SharedPreferences prefs = AppUtils.getDefaultPrefs(main);
        // With nothing stored, the history size shows its default of 50.
        assertEquals("50", text(main, R.id.num_of_song));

        click(main, R.id.num_of_song_history);
        // The third choice in the size dialog is 100. It is saved as an int, not a string, and the
        // summary text is updated at once.
        chooseInLatestDialog(2);
        assertEquals(100, prefs.getInt("pref_num_of_song_history", 0));
        assertEquals("100", text(main, R.id.num_of_song));

        click(main, R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, nextStarted(main).getAction());
        click(main, R.id.about);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()
                .toString().startsWith(main.getString(R.string.msg_about)));
        ShadowDialog.getLatestDialog().dismiss();
        click(main, R.id.buy_pro);
        assertEquals(PremiumActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void germanChosenInSettingsShowsAfterTheRestart() {
        MainActivity main = startMain();
        click(main, R.id.nav_music);
        click(main, R.id.nav_setting);
        click(main, R.id.language);
        // The language dialog offers exactly two entries; index 1 is the one that stores "de".
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        chooseInLatestDialog(1);
        assertEquals("de", AppUtils.getDefaultPrefs(main).getString("pref_language", null));
        assertEquals(new java.util.Locale("de").getDisplayLanguage(), text(main, R.id.language_summary));
        // The toast asks for a restart; only the summary changes right away.
        assertEquals(main.getString(R.string.restart_to_apply_change), ShadowToast.getTextOfLatestToast());

        // Saves the JVM default locale before the restart, because the new MainActivity switches
        // it to German.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            MainActivity again = Phone.start(MainActivity.class, null);
            // The second tab's label comes out in German only after a fresh start reads the saved
            // language.
            assertEquals("Ordner", ((TabLayout) again.findViewById(R.id.tab_layout)).getTabAt(1).getText().toString());
        } finally {
            // The app sets the process's default locale, which outlives the test.
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void buyingOnThePremiumScreenIsAnsweredUnpaid() {
        Phone.boot(Phone.SAMPLES);
        PremiumActivity premium = Phone.start(PremiumActivity.class, null);
        Phone.settle();
        View plans = premium.findViewById(R.id.rv_vip_plan);
        assertTrue(plans.isShown());
        // The plan list shows these price strings for the monthly, yearly and lifetime plans.
        assertTrue(Phone.texts(plans).containsAll(Arrays.asList("then $1.19/month", "then $7.99/year", "$13.99")));
        View lifetime = Phone.row(plans, "Lifetime");
        lifetime.performClick();
        Phone.settle();
        ImageView mark = Phone.row(plans, "Lifetime").findViewById(R.id.iv_select);
        // Tapping Lifetime moves the selected mark to that row, which is checked through the
        // drawable resource it was made from.
        assertEquals(R.drawable.ic_plan_select, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // With a one-time plan chosen, the buy button reads continue instead of offering a free
        // trial.
        assertEquals(premium.getString(R.string.txt_continue), text(premium, R.id.tv_free_trial));

        View buy = premium.findViewById(R.id.btn_free_trial);
        assertTrue(buy.isShown());
        buy.performClick();
        Phone.settle();
        // The purchase is answered with the not-found toast. Both the app-level and the
        // prefs-level premium flags stay false, the plans stay on screen and the VIP header stays
        // hidden.
        assertEquals(premium.getString(R.string.product_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.isUnlocked());
        assertFalse(AppUtils.isPremiumUser(premium));
        assertTrue(plans.isShown());
        assertFalse(premium.findViewById(R.id.tv_become_vip_member).isShown());

        click(premium, R.id.btn_close);
        assertTrue(premium.isFinishing());
        PremiumActivity again = Phone.start(PremiumActivity.class, null);
        // Back on the premium screen finishes it, just as the close button did for the first
        // instance.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theWidgetsExpandedPanelActionOpensTheMusicHomeWithThePlayerExpanded() {
        android.app.Application app = Phone.boot(Phone.SAMPLES);
        // Fills the static player queue with every sample song, starting at index 0, so the panel
        // has a current song to expand.
        PlayerState.playlist = new ArrayList<>(MediaStoreHelper.querySongs(app, null));
        PlayerState.currentIndex = 0;
        try {
            // Builds the widget's intent: it targets the splash screen with the expanded-panel
            // action in a new, cleared task.
            Intent widget = new Intent(app, SplashActivity.class).setAction(MainActivity.ACTION_EXPANDED_PANEL)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Phone.follow moves on from the splash screen to the activity it started, which must
            // be MainActivity on the music home.
            Activity next = Phone.follow(Phone.start(SplashActivity.class, widget));
            assertTrue(next instanceof MainActivity);
            MainActivity main = (MainActivity) next;
            assertTrue(content(main) instanceof HomeMusicFragment);
            // Both the activity's flag and the sliding layout's state must say expanded, so the
            // player opens over the music list.
            assertTrue(main.isPanelExpanded);
            assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED,
                    ((SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout)).getPanelState());
        } finally {
            // Empties the static queue and sets the index back to -1, so no later test inherits a
            // current song.
            PlayerState.playlist = new ArrayList<>();
            PlayerState.currentIndex = -1;
        }
    }
}
