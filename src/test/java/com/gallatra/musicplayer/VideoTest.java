/*
 * Exercises the video home of MainActivity on Robolectric, with copies of the sample clip in
 * Movies on external storage. bootWithVideos and openVideoHome are also the shared setup of the
 * other video tests: the first copies the files and boots, the second also starts MainActivity and
 * waits for the Clip.mp4 row. Each test here starts from that screen and acts on tabs, rows, the
 * row option menu, the toolbar or the drawer. It then checks the started intents, files, dialogs
 * and toasts that result. The private helpers look views up in the shown window on every call, so
 * waits see rows bound later.
 */
package com.gallatra.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.VideoAdapter;
import com.gallatra.musicplayer.exoplayer.ExoPlayerActivity;
import com.gallatra.musicplayer.fragment.BaseVideoFragment;
import com.gallatra.musicplayer.fragment.HomeVideoFragment;
import com.gallatra.musicplayer.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.recorder.music.bstech.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.file.Files;

/** The video home: its tabs, folders and history, and the actions of a video row. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The file openVideoHome copied. Tests check that it is renamed, deleted or passed on in
     * intents.
     */
    private File clip;
    private MainActivity main;

    @Before
    public void open() throws Exception {
        main = openVideoHome();
        clip = new File(Environment.getExternalStorageDirectory(), "Movies/Clip.mp4");
    }

    /** Copies the sample clip into Movies under each name and boots the phone on that folder. */
    static Application bootWithVideos(String... names) throws Exception {
        // Files.copy without options throws if the target already exists, so a test must not boot
        // a name that is already in Movies. A later call only adds files.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        for (String name : names) {
            Files.copy(new File(Phone.SAMPLES, "Clip.mp4").toPath(), new File(movies, name).toPath());
        }
        return Phone.boot(movies);
    }

    /** Boots with Movies/Clip.mp4 and opens the main screen once the clip's row shows. */
    static MainActivity openVideoHome() throws Exception {
        bootWithVideos("Clip.mp4");
        MainActivity main = Phone.start(MainActivity.class, new Intent());
        // The row appears only once the list has loaded, so this wait makes the screen ready for
        // every test.
        assertTrue(Phone.until(() -> Phone.row(main.getWindow().getDecorView(), "Clip.mp4") != null));
        return main;
    }

    @Test
    public void tabsListVideosFoldersAndTheHistoryOfWhatWasPlayed() {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tab 1 is Folders and tab 2 is the history.
        assertEquals("Folders", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Movies holds one file, and the history is empty until something is played.
        assertTrue(Phone.until(() -> shown().contains("Movies") && shown().contains("1 files")));
        tabs.getTabAt(2).select();
        assertTrue(Phone.until(() -> shown().contains("No history")));

        tabs.getTabAt(0).select();
        Phone.settle();
        row("Clip.mp4").performClick();
        Phone.settle();
        // Robolectric records the started activity instead of running it, so only the player's
        // intent is checked.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("video_path"));

        tabs.getTabAt(2).select();
        // The history page f2 lists the clip afterwards, although the player never ran, so tapping
        // a row records the history.
        assertTrue(Phone.until(() -> Phone.row(page("f2").getView(), "Clip.mp4") != null));
    }

    @Test
    public void resumeButtonReopensTheLastVideoWhereItStopped() {
        AppUtils.getDefaultPrefs(main).edit().putString("last_video_path", clip.getPath())
                .putString("last_video_title", "Clip.mp4").putLong("last_video_time", 1500L)
                .putBoolean("play_last_video", true).apply();
        // The test relies on this broadcast to make the home show the resume button from the prefs
        // just written.
        main.sendBroadcast(new Intent(HomeVideoFragment.ACTION_UPDATE_LAST_PLAY_BUTTON));
        View resume = main.findViewById(R.id.btn_play_last_video);
        assertTrue(Phone.until(resume::isShown));
        resume.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(clip.getPath(), play.getStringExtra("video_path"));
        // The saved time is passed on. The intent also carries a positive video id, though only
        // the path, title and time were stored.
        assertEquals(1500L, play.getLongExtra("last_video_time", 0));
        assertTrue(play.getLongExtra("video_id", -1) > 0);
    }

    @Test
    public void folderOpensItsOwnListOfVideos() {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Phone.until(() -> row("Movies") != null));
        row("Movies").performClick();
        // Folders disappearing while Movies and the clip show means the folder list gave way to
        // that folder's own video list.
        assertTrue(Phone.until(() -> shown().contains("Movies") && row("Clip.mp4") != null
                && !shown().contains("Folders")));
    }

    @Test
    public void detailsShowTheVideosFacts() {
        // The details dialog lists the file's title and full path.
        View dialog = action(R.id.action_detail);
        assertTrue(Phone.texts(dialog).contains("Clip.mp4"));
        assertTrue(Phone.texts(dialog).contains(clip.getPath()));
    }

    @Test
    public void shareSendsTheVideoThroughTheChooser() {
        action(R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The send intent is wrapped in a chooser, and its stream Uri ends with the file name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri is also the failure message, so a mismatch prints it.
        assertTrue(stream.toString(), stream.toString().endsWith("Clip.mp4"));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() {
        View dialog = action(R.id.action_delete);
        // The delete action first asks for confirmation in its own dialog.
        dialog.findViewById(R.id.btn_delete).performClick();
        assertTrue(Phone.until(() -> row("Clip.mp4") == null));
        assertFalse(clip.exists());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
    }

    /** A row removed from the searched list leaves the full list without that video, not another. */
    @Test
    public void removingARowOfTheSearchedListRemovesThatVideo() throws Exception {
        bootWithVideos("V1.mp4");
        main = Phone.start(MainActivity.class, new Intent());
        // Two videos are listed now: Clip.mp4 and V1.mp4.
        assertTrue(Phone.until(() -> row("V1.mp4") != null && row("Clip.mp4") != null));
        // Rows are numbered, so the row showing 02 is the second one, and its .mp4 text is that
        // video's title. Which video it is depends on the list's order.
        String second = Phone.texts(row("02")).stream().filter(t -> t.endsWith(".mp4")).findFirst().get();
        VideoAdapter adapter = (VideoAdapter) ((RecyclerView) row("02").getParent()).getAdapter();
        // Filtering by that title puts it at position 0 of the filtered list. removeAt(0) must
        // remove that video, and clearing the filter shows the full list again.
        adapter.filter(second);
        adapter.removeAt(0);
        adapter.filter("");
        Phone.settle();
        // One video is left, and it is not the removed one.
        assertEquals(1, adapter.getItemCount());
        assertNull(row(second));
    }

    /** Rename is offered only below API 30: here its row is hidden, so the test calls the same handler. */
    @Test
    public void renameRenamesTheFileAndItsRow() {
        // An id of 0 opens the option menu without tapping an action.
        View actions = action(0);
        assertEquals(View.GONE, actions.findViewById(R.id.action_rename).getVisibility());
        // The menu is dismissed, so the next latest dialog is the one the rename handler opens.
        ShadowDialog.getLatestDialog().dismiss();
        ((BaseVideoFragment) page("f0")).onRename();
        // Settling lets the rename handler's edit dialog show before it is fetched.
        Phone.settle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("Trip");
        // Only the base name is typed. The .mp4 extension is kept, giving Trip.mp4.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.until(() -> row("Trip.mp4") != null));
        assertTrue(new File(clip.getParentFile(), "Trip.mp4").exists());
        assertFalse(clip.exists());
    }

    /** Every eighth row carries a native ad for the unpaid user; the ad stays hidden and the video still shows. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theUnpaidUsersListShowsEveryVideoBesideItsAdRows() throws Exception {
        // Nine videos are booted in all. The tall screen gives room for all nine rows and their ad
        // rows at once, since a RecyclerView only lays out rows that fit.
        bootWithVideos("V1.mp4", "V2.mp4", "V3.mp4", "V4.mp4", "V5.mp4", "V6.mp4", "V7.mp4", "V8.mp4");
        MainActivity home = Phone.start(MainActivity.class, new Intent());
        List<String> names = Arrays.asList("Clip.mp4", "V1.mp4", "V2.mp4", "V3.mp4", "V4.mp4", "V5.mp4", "V6.mp4", "V7.mp4", "V8.mp4");
        assertTrue(Phone.until(() -> names.stream().allMatch(n -> Phone.row(home.getWindow().getDecorView(), n) != null)));
        // Row numbers 08 and 09 show that the last videos still get their numbered rows beside the
        // ad rows.
        assertTrue(Phone.texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("08", "09")));
        assertEquals(View.GONE, home.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void giftItemShowsForTheUnpaidUserAndOpensThePromotionLeadingToTheStore() {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Phone.settle();
        // The toolbar belongs to HomeVideoFragment, not to the activity.
        Toolbar toolbar = home().requireView().findViewById(R.id.toolbar);
        assertFalse(MyApplication.isUnlocked());
        assertTrue(toolbar.getMenu().findItem(R.id.action_gift).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_gift, 0);
        Phone.settle();
        DialogFragment promo = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PromotionalAppDialog");
        promo.requireView().findViewById(R.id.btn_close).performClick();
        Phone.settle();
        // Close removes the dialog fragment, so the second tap below opens a fresh one.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PromotionalAppDialog"));

        toolbar.getMenu().performIdentifierAction(R.id.action_gift, 0);
        Phone.settle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PromotionalAppDialog"))
                .requireView().findViewById(R.id.btn_download).performClick();
        Phone.settle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Download starts ACTION_VIEW on a market: Uri and also dismisses the dialog.
        assertEquals("market", store.getData().getScheme());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PromotionalAppDialog"));
    }

    @Test
    public void backEndsTheSearchAndGivesTheDrawerButtonBack() {
        Toolbar toolbar = home().requireView().findViewById(R.id.toolbar);
        ArrayList<View> search = new ArrayList<>();
        // The search action is found by its content description, and only the shown match is
        // tapped.
        toolbar.findViewsWithText(search, "Search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        search.stream().filter(View::isShown).findFirst().get().performClick();
        Phone.settle();
        assertFalse(((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).isIconified());

        // Back first collapses the expanded search.
        main.onBackPressed();
        Phone.settle();
        assertTrue(((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).isIconified());
        assertFalse(toolbar.hasExpandedActionView());
        View drawerButton = null;
        // The navigation button is the shown ImageButton whose drawable is the toolbar's
        // navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && child.isShown()
                    && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) drawerButton = child;
        }
        drawerButton.performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides in frame by frame; computeScroll is what each drawn frame calls.
        assertTrue(Phone.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }));
    }

    private HomeVideoFragment home() {
        return (HomeVideoFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /** Opens the row's option menu and taps the given action (0: none); returns the dialog then on top. */
    private View action(int id) {
        // The btn_more of the Clip.mp4 row opens the option menu as a dialog.
        row("Clip.mp4").findViewById(R.id.btn_more).performClick();
        Phone.settle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (id != 0) {
            menu.findViewById(id).performClick();
            Phone.settle();
        }
        // Taken after the tap, so the returned view is the dialog the action opened, or the menu
        // itself when id is 0.
        Dialog top = ShadowDialog.getLatestDialog();
        assertNotNull(top);
        return top.getWindow().getDecorView();
    }

    /** The home's tab page f0 (all), f1 (folders) or f2 (history). */
    private Fragment page(String tag) {
        HomeVideoFragment home = (HomeVideoFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // The tab pages are child fragments of HomeVideoFragment, tagged f0 to f2.
        return home.getChildFragmentManager().findFragmentByTag(tag);
    }

    private java.util.List<String> shown() {
        // All texts in the window, read again on every call so waits see updates.
        return Phone.texts(main.getWindow().getDecorView());
    }

    /** The shown list row holding the given text, or null. */
    private View row(String text) {
        return Phone.row(main.getWindow().getDecorView(), text);
    }
}
