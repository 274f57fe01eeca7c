/*
 * Robolectric tests of the music home screen and the screens it opens, run on a tall screen so
 * that whole lists lay out. Before each test, three sample files are copied into external Music
 * with staggered modification times, and the app is booted on that folder. openMusic then starts
 * MainActivity and taps the music drawer item. Tabs are selected through TabLayout, and their
 * pages are found as ViewPager2 child fragments tagged "f" plus the position. Rows are located by
 * their shown text, options are clicked in the latest dialog, and results are read from
 * Phone.queue, the started service intents, the default prefs and the MediaStore playlist table.
 */
package com.gallatra.musicplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gallatra.musicplayer.Phone;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.AlbumArtUtils;
import com.gallatra.musicplayer.utils.AppConstants;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.UriUtils;
import com.google.android.material.tabs.TabLayout;
import com.recorder.music.bstech.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The music screen's tabs, the album, artist and playlist screens with their options, and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MusicLibraryTest {
    /**
     * Tab positions in the music home; pageFragment also uses them to build the page tags "f0" to
     * "f5".
     */
    private static final int SONGS = 0, ALBUMS = 1, ARTISTS = 2, PLAYLISTS = 3, FAVORITES = 4, HISTORY = 5;

    private Application app;
    /**
     * Set only by openMusic, so every helper that reads main needs openMusic to have run first in
     * the test.
     */
    private MainActivity main;
    private File music;

    @Before
    public void setUp() throws Exception {
        music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
        long day = 86400000L;
        for (String name : new String[]{"Chime.wav", "Evening Tone.mp3", "Morning Tone.mp3"}) {
            File copy = new File(music, name);
            Files.copy(new File(Phone.SAMPLES, name).toPath(), copy.toPath());
            // The morning file is the oldest, the evening file the newest.
            copy.setLastModified(1700000000000L + (name.startsWith("M") ? 0 : name.startsWith("C") ? day : 2 * day));
        }
        // Boots the app with this Music folder as its library, so the three copies are what the
        // song queries return.
        app = Phone.boot(music);
    }

    @Test
    public void theTabsListTheSongsAlbumsArtistsPlaylistsFavouritesAndHistory() {
        long morning = Phone.songId("Morning Tone"), evening = Phone.songId("Evening Tone");
        // What the player page and the player service leave: one liked song, two played ones, newest first.
        AppUtils.getDefaultPrefs(app).edit().putString("pref_list_favorites", evening + ",")
                .putString("pref_list_history", morning + "," + evening + ",").apply();
        // The songs tab sorts by title (Chime, Evening, Morning), not by the files' dates. The
        // favourites and history tabs keep the order of the ids stored in prefs, each id followed
        // by a comma.
        openMusic();
        assertEquals(Arrays.asList("Chime", "Evening Tone", "Morning Tone"), songTitles(tab(SONGS, "Chime")));
        assertTrue(Phone.texts(tab(ALBUMS, "First Album")).containsAll(Arrays.asList("Second Album", "Test Band", "Other Band")));
        assertTrue(Phone.texts(tab(ARTISTS, "Test Band")).contains("Other Band"));
        // With no playlist made, the playlists page shows only the empty message, which tab waits
        // for.
        tab(PLAYLISTS, app.getString(R.string.no_have_playlist));
        assertEquals(Arrays.asList("Evening Tone"), songTitles(tab(FAVORITES, "Evening Tone")));
        assertEquals(Arrays.asList("Morning Tone", "Evening Tone"), songTitles(tab(HISTORY, "Morning Tone")));

        // Once the history is cleared, its reloaded tab has no songs left to shuffle.
        AppUtils.getDefaultPrefs(app).edit().putString("pref_list_history", "").apply();
        ((HomeMusicFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_layout)).refreshHistoryTab();
        assertTrue(Phone.until(() -> page(HISTORY).findViewById(R.id.text_no_item).isShown()));
        ((SongListFragment) pageFragment(HISTORY)).shuffleAll();
        // Shuffling an emptied history queues nothing instead of failing.
        assertEquals(new ArrayList<String>(), Phone.queue());
    }

    @Test
    public void anAlbumScreenListsItsSongsAndItsShuffleButtonPlaysThem() {
        openMusic();
        find(tab(ALBUMS, "First Album"), "First Album").performClick();
        assertTrue(Phone.until(() -> Phone.texts(content()).contains("Morning Tone")));
        List<String> shown = Phone.texts(content());
        // The album header must show its title and a count ending in "1" plus the songs label,
        // since First Album holds only Morning Tone.
        assertTrue(shown.toString(), shown.contains("First Album") && shown.stream().anyMatch(t -> t.endsWith("1 " + app.getString(R.string.num_of_songs))));
        assertFalse(shown.contains("Evening Tone"));

        content().findViewById(R.id.btn_shuffle).performClick();
        Phone.settle();
        assertTrue(PlayerState.shuffle);
        assertEquals(Arrays.asList("Morning Tone"), Phone.queue());
        // Shuffle sets the static shuffle flag, puts the album's songs in the queue and starts the
        // player service with the shuffle action.
        assertTrue(started().toString(), started().contains(AppConstants.ACTION_PLAY_SHUFFLE));
    }

    @Test
    public void albumOptionsAddToTheQueueAndPlayNext() {
        // Chime plays, alone in the queue.
        Song chime = MediaStoreHelper.querySongs(app, "title = 'Chime'").get(0);
        // Sets up the static player state as if Chime were playing at index 0 and not paused, so
        // the queue options have a current song to work around.
        PlayerState.playlist.add(chime);
        PlayerState.currentIndex = 0;
        PlayerState.currentSongId = chime.getId();
        PlayerState.isPaused = false;
        openMusic();
        View albums = tab(ALBUMS, "First Album");
        option(albums, "Second Album", R.id.btn_add_to_queue);
        Phone.until(() -> Phone.queue().size() == 2);
        assertEquals(Arrays.asList("Chime", "Evening Tone"), Phone.queue());
        // Add to queue appended Evening Tone after Chime. Play next puts First Album's Morning
        // Tone right after the current index 0, at position 1, which pushes Evening Tone to 2.
        option(albums, "First Album", R.id.btn_play_next);
        Phone.until(() -> Phone.queue().size() == 3);
        assertEquals(Arrays.asList("Chime", "Morning Tone", "Evening Tone"), Phone.queue());
    }

    /**
     * Native graphics give Bitmap real pixels, so the saved cover can be decoded and its colour
     * checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAlbumArtSavesThePickedPictureAsTheAlbumsCover() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/cover.png");
        picture.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, picture.getPath());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Registers the PNG as a MediaStore image, so the content uri handed back by the picker
        // resolves to a file.
        Uri image = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        openMusic();
        View albums = tab(ALBUMS, "Second Album");
        find(albums, "Second Album").findViewById(R.id.btn_more).performClick();
        Phone.settle();
        Dialog options = ShadowDialog.getLatestDialog();
        // Android 10 and up hide this row; older phones call the same listener method.
        assertEquals(View.GONE, options.findViewById(R.id.btn_change_album_art).getVisibility());
        options.dismiss();
        ((ChooseListActionDialog.ActionListener) pageFragment(ALBUMS)).onChangeAlbumArt();
        // The change starts a GET_CONTENT picker for a result; the test answers it with the image
        // uri as if the user had picked it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Phone.settle();

        // Evening Tone is on Second Album, so its album id is the one whose art uri should now
        // hold the red picture.
        long album = MediaStoreHelper.querySongs(app, null).stream()
                .filter(s -> s.getTitle().equals("Evening Tone")).findFirst().get().getAlbumId();
        Bitmap cover = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(MediaStoreHelper.albumArtUri(album)));
        assertNotNull(cover);
        int pixel = cover.getPixel(20, 20);
        // Samples the centre of the 40×40 picture and asks only for a strongly red pixel, not an
        // exact value; the hex value appears in the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);

        // Deleting every album's art: First Album has no art file, Second Album loses its cover.
        File saved = new File(UriUtils.getPath(app, MediaStoreHelper.albumArtUri(album)));
        // Deletes art for every album, including one with no art file, and must not fail on that
        // album.
        AlbumArtUtils.deleteArtworkForAlbums(app, MediaStoreHelper.getAlbums(app));
        assertFalse(saved.exists());

        // A picture from Downloads whose type and file the downloads provider does not know.
        ComponentName downloads = new ComponentName(app, UnknownDownloads.class);
        ProviderInfo info = shadowOf(app.getPackageManager()).addProviderIfNotPresent(downloads);
        info.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        ((ChooseListActionDialog.ActionListener) pageFragment(ALBUMS)).onChangeAlbumArt();
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + info.authority + "/document/msf%3A99")));
        Phone.settle();
        // When neither a type nor a file can be found, the change ends in the failure toast.
        assertEquals(main.getString(R.string.msg_change_album_art_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The phone's downloads provider, knowing neither the type nor the file of the document asked for. */
    public static class UnknownDownloads extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * No cursor means there is no path column to read for the document.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        /**
         * No MIME type for any uri, so the picked document cannot be identified as an image by its
         * type.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void anArtistScreenListsItsSongsAndTheArtistsShuffleOptionPlaysThem() {
        openMusic();
        View artists = tab(ARTISTS, "Other Band");
        find(artists, "Other Band").performClick();
        assertTrue(Phone.until(() -> Phone.texts(content()).contains("Evening Tone")));
        assertFalse(Phone.texts(content()).contains("Morning Tone"));
        // Popping the artist screen returns to the home tabs; the artists page is waited on again
        // because it is rebuilt.
        main.getSupportFragmentManager().popBackStack();
        assertTrue(Phone.until(() -> find(page(ARTISTS), "Test Band") != null));

        // Test Band holds only Morning Tone, so the artist's shuffle option leaves exactly that
        // song queued.
        option(page(ARTISTS), "Test Band", R.id.btn_shuffle);
        assertTrue(Phone.until(() -> Phone.queue().equals(Arrays.asList("Morning Tone"))));
        assertTrue(PlayerState.shuffle);
        assertTrue(started().toString(), started().contains(AppConstants.ACTION_PLAY_SHUFFLE));
    }

    @Test
    public void aPlaylistScreenListsItsSongsInTheOrderTheyWereAdded() {
        // Three adds by name build one playlist. Chime was added last but sorts first by title, so
        // the order seen later proves the screen uses the order the songs were added.
        MediaStoreHelper.addSongToPlaylist(app, "Road Trip", Phone.songId("Morning Tone"));
        MediaStoreHelper.addSongToPlaylist(app, "Road Trip", Phone.songId("Evening Tone"));
        MediaStoreHelper.addSongToPlaylist(app, "Road Trip", Phone.songId("Chime"));
        openMusic();
        View playlists = tab(PLAYLISTS, "Road Trip");
        // The playlists row shows the song count: three adds give "3" followed by the songs label.
        assertTrue(Phone.texts(playlists).contains("3 " + app.getString(R.string.num_of_songs)));
        find(playlists, "Road Trip").performClick();
        assertTrue(Phone.until(() -> Phone.texts(content()).contains("Chime")));
        assertEquals(Arrays.asList("Morning Tone", "Evening Tone", "Chime"), songTitles(content()));
    }

    @Test
    public void playlistOptionsRenameAndDeleteThePlaylist() {
        MediaStoreHelper.addSongToPlaylist(app, "Road Trip", Phone.songId("Morning Tone"));
        openMusic();
        View playlists = tab(PLAYLISTS, "Road Trip");
        find(playlists, "Road Trip").findViewById(R.id.btn_more).performClick();
        Phone.settle();
        Dialog options = ShadowDialog.getLatestDialog();
        // Android 11 and up hide the rename row; older phones call the same listener method.
        assertEquals(View.GONE, options.findViewById(R.id.btn_rename).getVisibility());
        options.dismiss();
        ((ChooseListActionDialog.ActionListener) pageFragment(PLAYLISTS)).onRename();
        Phone.settle();
        type("Night Drive");
        // The rename is checked in MediaStore itself, not only on screen.
        assertEquals(Arrays.asList("Night Drive"), playlistNames());
        assertNotNull(find(playlists, "Night Drive"));

        option(playlists, "Night Drive", R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertEquals(new ArrayList<String>(), playlistNames());
        // Once the last playlist is gone, the same page falls back to the empty message without
        // reopening.
        assertTrue(Phone.texts(playlists).contains(app.getString(R.string.no_have_playlist)));
    }

    @Test
    public void aPlaylistMadeFromTheFavouritesTabAppearsOnTheNeighbouringPlaylistsTab() {
        AppUtils.getDefaultPrefs(app).edit().putString("pref_list_favorites", Phone.songId("Evening Tone") + ",").apply();
        openMusic();
        View favourites = tab(FAVORITES, "Evening Tone");
        // The neighbouring playlists page already exists and shows the empty message before the
        // new playlist is made.
        assertTrue(Phone.texts(page(PLAYLISTS)).contains(app.getString(R.string.no_have_playlist)));
        find(favourites, "Evening Tone").findViewById(R.id.more_action).performClick();
        Phone.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_to_playlist).performClick();
        Phone.settle();
        // The add-to-playlist dialog's create entry opens the name dialog, and the typed name
        // becomes a new playlist that holds the song.
        ShadowDialog.getLatestDialog().findViewById(R.id.create_new).performClick();
        Phone.settle();
        type("Evenings");
        // Selecting the playlists tab must show the new playlist with a count of one song, without
        // restarting the screen.
        assertTrue(Phone.texts(tab(PLAYLISTS, "Evenings")).contains("1 " + app.getString(R.string.num_of_songs)));
    }

    @Test
    public void searchListsTheSongsWhoseTitleHoldsTheTypedTextOrNothing() {
        openMusic();
        Toolbar toolbar = content().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        assertTrue(Phone.until(() -> content().findViewById(R.id.search) != null && Phone.texts(content()).contains("Chime")));
        SearchView search = content().findViewById(R.id.search);
        // Matching ignores case, so "TONE" finds both Tone titles and leaves out Chime.
        search.setQuery("TONE", false);
        Phone.settle();
        assertEquals(Arrays.asList("Evening Tone", "Morning Tone"), songTitles(content()));
        search.setQuery("dusk", false);
        Phone.settle();
        assertEquals(new ArrayList<String>(), songTitles(content()));
        // A query with no match empties the list and shows the no-item text.
        assertEquals(View.VISIBLE, content().findViewById(R.id.text_no_item).getVisibility());
    }

    // ---- helpers ----

    private void openMusic() {
        // Starts MainActivity with an explicit intent, switches to music and waits until the song
        // list has loaded.
        main = Phone.start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.nav_music).performClick();
        assertTrue(Phone.until(() -> Phone.texts(content()).contains("Morning Tone")));
    }

    private View content() {
        return main.findViewById(R.id.content_layout);
    }

    private Fragment pageFragment(int tab) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // ViewPager2 tags each page fragment "f" plus its position, so this finds the page in the
        // home fragment's child manager; it is null until that page has been created.
        return home.getChildFragmentManager().findFragmentByTag("f" + tab);
    }

    private View page(int tab) {
        Fragment f = pageFragment(tab);
        return f == null ? null : f.getView();
    }

    /** Selects the tab and waits until its page shows the text. */
    private View tab(int tab, String shows) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Selecting a tab creates its page later, so this polls until the page exists and shows
        // the text; the text also labels the assertion if it fails.
        assertTrue(shows, Phone.until(() -> page(tab) != null && Phone.texts(page(tab)).contains(shows)));
        return page(tab);
    }

    /** The clickable row showing the text. */
    private static View find(View root, String text) {
        // Returns the first shown touchable whose own texts include the text, skipping more
        // buttons so that the row is returned and not its menu button; null if none.
        for (View v : root.getTouchables()) {
            if (v.isShown() && v.getId() != R.id.btn_more && Phone.texts(v).contains(text)) return v;
        }
        return null;
    }

    private static void option(View page, String row, int button) {
        // Opens the row's more dialog and clicks the button in it; it throws if no shown row has
        // that text.
        find(page, row).findViewById(R.id.btn_more).performClick();
        Phone.settle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Phone.settle();
    }

    private static List<String> songTitles(View root) {
        List<String> out = new ArrayList<>();
        for (View v : root.getTouchables()) {
            // Counts only shown rows with the item_song id, in touchables order, so headers and
            // buttons never enter the list.
            if (v.getId() == R.id.item_song && v.isShown()) out.add(((android.widget.TextView) v.findViewById(R.id.song_title)).getText().toString());
        }
        return out;
    }

    private static void type(String text) {
        // The latest dialog must be an AlertDialog with an edit_text field; the positive button
        // submits the typed text.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_text)).setText(text);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }

    private List<String> started() {
        List<String> actions = new ArrayList<>();
        // Lists the action of every service started on the app since boot, so callers check with
        // contains rather than equality.
        for (Intent i : shadowOf(app).getAllStartedServices()) actions.add(i.getAction());
        return actions;
    }

    private List<String> playlistNames() {
        List<String> names = new ArrayList<>();
        // Reads playlist names straight from the MediaStore playlists table, in the order the
        // query returns them.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists.NAME}, null, null, null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }
}
