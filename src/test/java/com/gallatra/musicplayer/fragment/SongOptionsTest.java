/*
 * Drives the per-song options dialog of the music list from end to end under Robolectric. setUp
 * copies three sample files into the Music folder of the test's external storage and boots the app
 * on it. Each test then opens the songs tab, taps a row's options button and a dialog entry, and
 * checks the files on disk, the media provider rows, the queue held in PlayerState, the
 * preferences and the latest toast. The helpers share the app and main fields and always act on
 * the latest dialog, so each step must come right after the tap that opened its dialog.
 */
package com.gallatra.musicplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.gallatra.musicplayer.Phone;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.ringdroid.RingdroidEditActivity;
import com.recorder.music.bstech.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The options of one song in the music lists, as a user picks them. */
@RunWith(RobolectricTestRunner.class)
public class SongOptionsTest {
    private Application app;
    /**
     * Set by openMusic, so songsTab and row work only after openMusic has run in the same test.
     */
    private MainActivity main;
    private File music;

    @Before
    public void setUp() throws Exception {
        music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // Files.copy refuses a target that already exists, so setUp relies on the folder being
        // empty at the start of each test.
        for (String name : new String[]{"Chime.wav", "Evening Tone.mp3", "Morning Tone.mp3"}) {
            Files.copy(new File(Phone.SAMPLES, name).toPath(), new File(music, name).toPath());
        }
        app = Phone.boot(music);
        // A new process: the file provider reads its roots (this test's storage) afresh.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void playNextPutsTheSongRightAfterTheCurrentOne() throws Exception {
        playing("Chime");
        openMusic();
        option("Morning Tone", R.id.btn_play_next);
        // Play next moves Morning Tone from the end to just after the playing Chime at index 0.
        // The list stays three long, so the song is moved rather than added a second time.
        assertEquals(Arrays.asList("Chime", "Morning Tone", "Evening Tone"), Phone.queue());
        assertEquals(app.getString(R.string.msg_play_next), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToQueueAppendsTheSong() throws Exception {
        playing("Chime");
        // Cuts the queue down to its first entry, the playing Chime, so the appended song shows up
        // as the only addition.
        PlayerState.playlist.subList(1, PlayerState.playlist.size()).clear();
        openMusic();
        option("Evening Tone", R.id.btn_add_to_queue);
        assertEquals(Arrays.asList("Chime", "Evening Tone"), Phone.queue());
        assertEquals(app.getString(R.string.msg_add_to_queue), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToANewPlaylistThenToThatPlaylist() throws Exception {
        openMusic();
        option("Morning Tone", R.id.btn_add_to_playlist);
        // The create-new entry opens a name dialog, and confirming a typed name both makes the
        // playlist and adds the song.
        choose(R.id.create_new);
        type("Road Trip");
        assertEquals(Arrays.asList("Morning Tone"), members("Road Trip"));

        option("Evening Tone", R.id.btn_add_to_playlist);
        // The second time, the playlist now exists and appears as a row in the chooser dialog. A
        // tap on that row adds the song at the end of the play order.
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Road Trip");
        assertNotNull(row);
        row.performClick();
        Phone.settle();
        assertEquals(Arrays.asList("Morning Tone", "Evening Tone"), members("Road Trip"));
    }

    @Test
    public void setAsRingtoneAsksForTheSettingsGrantThenSetsTheDefaultRingtone() throws Exception {
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // Denies the write-settings app op, so setting a ringtone first asks for that grant
        // through a confirm dialog.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        openMusic();
        option("Evening Tone", R.id.btn_set_as_ringtone);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());

        // Grants the op before handing back the result, as if the user had allowed it on the
        // settings screen; the ringtone is set only after this.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        Phone.settle();
        long id = Phone.songId("Evening Tone");
        assertEquals(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/media"), id),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("1", column(id, MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(app.getString(R.string.msg_set_as_ring_tone_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheSongFile() throws Exception {
        openMusic();
        option("Morning Tone", R.id.btn_send);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared stream through the content resolver yields as many bytes as the file
        // holds, so the URI resolves to the song on this test's storage.
        assertEquals(new File(music, "Morning Tone.mp3").length(),
                app.getContentResolver().openInputStream(stream).readAllBytes().length);
    }

    @Test
    public void detailsShowTheSongsTags() throws Exception {
        openMusic();
        option("Evening Tone", R.id.btn_details);
        List<String> shown = Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Evening Tone", "Other Band", "Second Album",
                new File(music, "Evening Tone.mp3").getPath())));
    }

    @Test
    public void renameMovesTheFileAndUpdatesTheProviderRow() throws Exception {
        openMusic();
        long id = Phone.songId("Evening Tone");
        // Keeps to the same tap spacing that option waits for, because this test taps the options
        // button itself.
        Thread.sleep(250);
        row("Evening Tone").findViewById(R.id.more_action).performClick();
        Phone.settle();
        Dialog options = ShadowDialog.getLatestDialog();
        // Android 11 and up hide the rename row; older phones call the same listener method.
        assertEquals(View.GONE, options.findViewById(R.id.btn_rename).getVisibility());
        options.dismiss();
        ((ChooseActionDialog.ActionListener) songsTab()).rename();
        Phone.settle();
        type("Dusk");
        File renamed = new File(music, "Dusk.mp3");
        assertTrue(renamed.isFile());
        assertFalse(new File(music, "Evening Tone.mp3").exists());
        // The provider row keeps its id, and only its path and display name follow the new file
        // name.
        assertEquals(renamed.getPath(), column(id, MediaStore.Audio.Media.DATA));
        assertEquals("Dusk.mp3", column(id, MediaStore.Audio.Media.DISPLAY_NAME));
        assertNotNull(row("Dusk"));
        assertEquals(app.getString(R.string.msg_rename_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheFileTheRowTheQueueEntryAndTheHistoryId() throws Exception {
        long evening = Phone.songId("Evening Tone"), morning = Phone.songId("Morning Tone");
        playing("Chime");
        // With ids 2 for Evening Tone and 3 for Morning Tone, history is 12,2,3, and must become
        // 12,3,. The entry equal to the deleted id goes, while an entry that only ends with its
        // digits stays.
        String history = "1" + evening + "," + evening + "," + morning + ",";
        AppUtils.getDefaultPrefs(app).edit().putString("pref_list_history", history).apply();
        openMusic();
        option("Evening Tone", R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertFalse(new File(music, "Evening Tone.mp3").exists());
        // column gives null when no row has the id, so this checks that the provider row is gone.
        assertNull(column(evening, MediaStore.Audio.Media._ID));
        assertNull(row("Evening Tone"));
        // The deleted song drops out of the queue, while the playing Chime and the order of the
        // rest stay as they were.
        assertEquals(Arrays.asList("Chime", "Morning Tone"), Phone.queue());
        assertEquals("1" + evening + "," + morning + ",", AppUtils.getDefaultPrefs(app).getString("pref_list_history", ""));
        assertEquals(app.getString(R.string.msg_delete_song_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutOpensTheRingtoneEditorOnTheSong() throws Exception {
        openMusic();
        option("Morning Tone", R.id.btn_cut);
        // Cut starts the editor for a result on the activity; EditorTest delivers such a result to
        // refresh the song count.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(new File(music, "Morning Tone.mp3").getPath(), edit.getStringExtra("file_path"));
    }

    @Test
    public void thePlayingSongIsNotMovedQueuedTwiceOrDeleted() throws Exception {
        playing("Chime");
        openMusic();
        // Chime is the playing song, so play next refuses it with a toast.
        option("Chime", R.id.btn_play_next);
        assertEquals(app.getString(R.string.msg_not_add_play_next), ShadowToast.getTextOfLatestToast());
        // playing put every song in the queue, so adding Morning Tone is refused as already
        // queued.
        option("Morning Tone", R.id.btn_add_to_queue);
        assertEquals(app.getString(R.string.msg_song_in_queue), ShadowToast.getTextOfLatestToast());
        option("Chime", R.id.btn_delete);
        assertEquals(app.getString(R.string.msg_delete_playing_song), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(music, "Chime.wav").exists());
        assertEquals(Arrays.asList("Chime", "Evening Tone", "Morning Tone"), Phone.queue());
    }

    @Test
    public void aPlaylistKeepsEachSongOnceAndANewPlaylistUnderAnExistingNameReplacesIt() throws Exception {
        MediaStoreHelper.addSongToPlaylist(app, "Road Trip", Phone.songId("Morning Tone"));
        openMusic();
        option("Morning Tone", R.id.btn_add_to_playlist);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Road Trip").performClick();
        Phone.settle();
        // Choosing a playlist that already holds the song only shows a toast, and the playlist
        // keeps a single member.
        assertEquals(app.getString(R.string.song_available_in_playlist), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Morning Tone"), members("Road Trip"));

        option("Chime", R.id.btn_add_to_playlist);
        choose(R.id.create_new);
        // This name differs from the existing one only in letter case, yet the old playlist is
        // expected to be replaced, so names are matched without regard to case.
        type("road trip");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // The playlist found under Road Trip now holds only Chime, so Morning Tone's earlier
        // membership went with the old playlist.
        assertEquals(Arrays.asList("Chime"), members("Road Trip"));
    }

    // ---- helpers ----

    /** The queue the player holds when the song plays from the all-songs list. */
    private void playing(String title) {
        List<Song> all = MediaStoreHelper.querySongs(app, null);
        PlayerState.playlist.addAll(all);
        // The index is taken from all, so it names the same song in the queue only when
        // PlayerState.playlist was empty before addAll. If two songs share the title, the last one
        // wins.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getTitle().equals(title)) {
                PlayerState.currentIndex = i;
                PlayerState.currentSongId = all.get(i).getId();
            }
        }
        PlayerState.songType = 7;
        PlayerState.isPaused = false;
    }

    private void openMusic() {
        main = Phone.start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.nav_music).performClick();
        // Fails the test at once if the songs list never shows Morning Tone, so every test starts
        // with the rows loaded.
        assertTrue(Phone.until(() -> row("Morning Tone") != null));
    }

    private Fragment songsTab() {
        // The songs list is the child fragment tagged f0 of the fragment in content_layout; row
        // calls requireView on it, which throws if that fragment has no view yet.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        return home.getChildFragmentManager().findFragmentByTag("f0");
    }

    private View row(String title) {
        return find(songsTab().requireView(), title);
    }

    /** The clickable row (or dialog entry) showing the text. */
    private static View find(View root, String text) {
        // Returns the first shown touchable view whose texts include the text, in the order
        // getTouchables gives. A null result means no such view, and the delete test relies on
        // that.
        for (View v : root.getTouchables()) {
            if (v.isShown() && Phone.texts(v).contains(text)) return v;
        }
        return null;
    }

    private void option(String title, int button) throws InterruptedException {
        // The list takes one tap on a row's options per 200 ms (wall clock), as a person taps.
        Thread.sleep(250);
        // row returns null when the title isn't shown, so this line then throws a
        // NullPointerException.
        row(title).findViewById(R.id.more_action).performClick();
        Phone.settle();
        choose(button);
    }

    private static void choose(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An id missing from the latest dialog gives a NullPointerException here.
        dialog.findViewById(id).performClick();
        Phone.settle();
    }

    private static void type(String text) {
        // The latest dialog must be an AlertDialog holding an edit_text field; its positive button
        // submits the text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }

    private String column(long id, String column) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{column}, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)}, null)) {
            // Gives null when no row has the id, and otherwise the first row's value as a string,
            // such as 1 for IS_RINGTONE once it is set.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The titles of the playlist's members in play order, as the provider keeps them. */
    private List<String> members(String playlist) {
        List<String> titles = new ArrayList<>();
        // The id is looked up by name on every call, so after a replacement it finds whichever
        // playlist now holds the name.
        long pid = MediaStoreHelper.getPlaylistIdByName(app, playlist);
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", pid),
                new String[]{MediaStore.Audio.Media.TITLE}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER)) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }
}
