/*
 * Reads audio rows, albums, artists and playlists from Android's MediaStore through a
 * ContentResolver and turns them into the app's model objects, and it edits the shared playback
 * queue held in PlayerState. The queue methods change PlayerState.playlist, currentIndex and
 * shuffledOrder together, so that after each insert or removal shuffledOrder still holds indices
 * into the current playlist; they then ask MainActivity to redraw. The song queries share one
 * pattern: build a projection, walk the cursor, skip empty paths, replace empty artist names with
 * "Unknown" and derive the title from the display name. restorePlaybackQueue joins both halves: it
 * removes queued songs whose files are gone, or, when the queue is empty, rebuilds it from the
 * list id, list type and song id saved in the default preferences.
 */
package com.gallatra.musicplayer.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.Album;
import com.gallatra.musicplayer.model.AlbumAds;
import com.gallatra.musicplayer.model.Artist;
import com.gallatra.musicplayer.model.PlayList;
import com.gallatra.musicplayer.model.Song;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import playback.PlaybackController;

/**
 * Every member is static, and the queue methods read and write PlayerState with no locking of
 * their own; only restorePlaybackQueue is synchronized, on the class object. Each Activity handed
 * to the queue methods is cast to MainActivity, so another Activity type throws
 * ClassCastException.
 */
public class MediaStoreHelper {

    /**
     * Filled by getAlbums. The keys are artist names and the values are
     * album ids, so a later album by the same artist replaces the earlier id.
     */
    public static HashMap<String, Long> albumIdByArtist = new HashMap<>();

    /**
     * Call when the queue entry at index is removed: drops index from the shuffle order and moves
     * every higher index down one, so the order still points at the same songs.
     */
    public static void removeFromShuffledOrder(int index) {
        // Integer.valueOf makes Java pick remove(Object), which deletes the entry whose value is
        // index, not the entry at position index. Example: order [2,0,3,1] with index 1 loses the
        // value 1 and becomes [2,0,3].
        PlayerState.shuffledOrder.remove(Integer.valueOf(index));
        // Values above the removed index drop by one because each of those songs moved down one
        // place in the queue. Continuing the example, [2,0,3] becomes [1,0,2], again a permutation
        // of the three remaining positions.
        for (int i = 0; i < PlayerState.shuffledOrder.size(); i++) {
            int value = PlayerState.shuffledOrder.get(i);
            if (value > index) {
                PlayerState.shuffledOrder.set(i, value - 1);
            }
        }
    }

    /**
     * Puts the given songs directly after the current queue entry, in the order given, and gives
     * them new slots at the front of the shuffle order. The playing song is skipped, and songs
     * already queued are moved rather than copied. An empty list only shows a message and returns
     * before the MainActivity cast.
     */
    public static void playNext(Activity activity, List<Song> songs) {
        if (songs.isEmpty()) {
            ToastUtils.showToastResource(activity, R.string.msg_song_list_empty, Toast.LENGTH_SHORT);
            return;
        }

        // Walking the input backwards and inserting each song at currentIndex + 1 pushes earlier
        // inserts further down, so the final order matches the input. Example: queue [A,B,C] at
        // index 0 and songs [X,Y]: Y goes in first giving [A,Y,B,C], then X gives [A,X,Y,B,C].
        for (int i = (songs.size() - 1); i >= 0; i--) {
            Song song = songs.get(i);

            if (song.getId() == PlayerState.currentSongId) {
                continue;
            }

            // Check if song already in queue
            boolean alreadyQueued = false;
            // Linear search of the queue by id; the first match is taken out so that the song
            // appears only once after the insert below.
            for (int p = 0; p < PlayerState.playlist.size(); p++) {
                if (PlayerState.playlist.get(p).getId() == song.getId()) {
                    alreadyQueued = true;

                    // A removed entry before the current one moves the current song down a place,
                    // so currentIndex follows it; without this the insert point would land one
                    // past the slot after the current song.
                    if (p < PlayerState.currentIndex) {
                        PlayerState.currentIndex -= 1;
                    }

                    // Remove pos when insert
                    removeFromShuffledOrder(p);
                    // The shuffle entry for p is dropped and renumbered before the queue entry
                    // itself goes, so both lists lose the same position.
                    PlayerState.playlist.remove(p);
                    break;
                }
            }

            if (alreadyQueued) {
                // add at currentIndex + 1 on an empty list throws IndexOutOfBoundsException, so an
                // empty queue, for example when the moved song was its only entry, takes a plain
                // add.
                if (PlayerState.playlist.isEmpty()) {
                    PlayerState.playlist.add(song);
                } else {
                    PlayerState.playlist.add((PlayerState.currentIndex + 1), song);
                }
            } else {
                // Add song into queue
                if (PlayerState.playlist.isEmpty()) {
                    PlayerState.playlist.add(song);
                } else {
                    PlayerState.playlist.add((PlayerState.currentIndex + 1), song);
                }
            }

            // Shift pos
            for (int pos = 0; pos < PlayerState.shuffledOrder.size(); pos++) {
                Integer p = PlayerState.shuffledOrder.get(pos);
                // The insert at currentIndex + 1 moved every later song up one, so shuffle values
                // above currentIndex rise by one while values at or below it still name the same
                // songs. In the example, B's entry goes from 1 to 2 when Y is inserted.
                if (p > PlayerState.currentIndex) {
                    PlayerState.shuffledOrder.set(pos, (p + 1));
                }
            }

            // Insert pos
            int pos = 0; // First position
            // The new position goes to the front of the shuffle order. The block below relies on
            // all inserts of this loop sitting at the front: later shifts renumber earlier inserts
            // (Y's 1 becomes 2 when X is inserted) but never move them.
            PlayerState.shuffledOrder.add(pos, (PlayerState.currentIndex + 1));
        }

        // Takes the new entries back off the front, shuffles them among themselves and puts them
        // back at the front, so they stay grouped ahead of the older entries in the order but in
        // random sequence.
        List<Integer> listPos = new ArrayList<>();
        // An empty order here means no song was inserted and the order was already empty; a single
        // 0 is then placed in it.
        if (PlayerState.shuffledOrder.isEmpty()) {
            listPos.add(0);
        } else {
            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                // The same current-song test as the insert loop keeps the number taken off equal
                // to the number of front inserts; the size check stops a removal from an empty
                // list.
                if (song.getId() == PlayerState.currentSongId || PlayerState.shuffledOrder.size() <= 0) {
                    continue;
                }

                listPos.add(PlayerState.shuffledOrder.get(0));
                PlayerState.shuffledOrder.remove(0);
            }
        }

        Collections.shuffle(listPos);
        // Adding each value at index 0 reverses listPos, which makes no difference after the
        // shuffle.
        for (int i = 0; i < listPos.size(); i++) {
            Integer integer = listPos.get(i);
            int pos = 0; // First position
            PlayerState.shuffledOrder.add(pos, integer);
        }

        ((MainActivity) activity).updatePlaybackView();
        ToastUtils.showToastResource(activity, R.string.msg_play_next, Toast.LENGTH_SHORT);
    }

    /**
     * Replaces the queue with songs and starts shuffled playback of them; shuffle is switched on
     * both in PlayerState and in the saved pref_shuffle flag, and type is stored as the list type.
     */
    public static void playShuffled(Activity activity, List<Song> songs, long songListId, int type) {
        PlayerState.songType = type;
        PlayerState.shuffle = true;
        AppUtils.getDefaultPrefs(activity)
                .edit()
                .putBoolean("pref_shuffle", true)
                .apply();

        // clear followed by addAll changes the shared list in place instead of assigning a new
        // one, so any holder of PlayerState.playlist sees the new songs.
        PlayerState.playlist.clear();
        PlayerState.playlist.addAll(songs);
        // This has to run before startShuffledPlayback, which receives the new list id.
        if (PlayerState.songListId != songListId) {
            // A different list id discards the old shuffle order, whose indices belong to the
            // previous list; the same id keeps it.
            PlayerState.shuffledOrder.clear();
        }

        PlaybackController.startShuffledPlayback(activity, songListId);
        ((MainActivity) activity).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Same setup as playShuffled, but also stores path in PlayerState.currentPath and hands it to
     * playListFromPath so playback begins from that path.
     */
    public static void playShuffledFrom(Activity activity, List<Song> songs, long songListId, int type, String path) {
        PlayerState.currentPath = path;
        PlayerState.songType = type;
        PlayerState.shuffle = true;
        AppUtils.getDefaultPrefs(activity)
                .edit()
                .putBoolean("pref_shuffle", true)
                .apply();

        PlayerState.playlist.clear();
        PlayerState.playlist.addAll(songs);
        // As in playShuffled, the shuffle order survives only for an unchanged list id, and the
        // check comes before the PlaybackController call.
        if (PlayerState.songListId != songListId) {
            PlayerState.shuffledOrder.clear();
        }

        PlaybackController.playListFromPath(activity, songListId, path);
        ((MainActivity) activity).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * @param context    The context.
     * @param playlistId The playlist ID.
     * @param newName    The new name of the playlist.
     * @return The number of rows updated.
     */
    public static int renamePlaylist(Context context, long playlistId, String newName) {
        // A null context yields 0, the same value as an update that matched no row.
        if (context == null) return 0;
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues values = new ContentValues();

        // The id is written back with its own value; the row to change is picked by the selection
        // on _ID below.
        values.put(MediaStore.Audio.Playlists._ID, playlistId);
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, newName);

        String[] selectionArgs = new String[]{String.valueOf(playlistId)};
        // The id is bound as a selection argument, and the return is 0 when no playlist has that
        // id.
        return resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Playlists._ID + "=?", selectionArgs);
    }

    /**
     * @param context      The {@link Context} to use.
     * @param playlistName The name of the playlist.
     * @param songID       The song ID to add to the playlist.
     * @return true if the song was added to the playlist
     */
    public static boolean addSongToPlaylist(Context context, String playlistName, long songID) {
        // An id of 0 is taken as a song that does not exist in the media store.
        if (songID == 0) {
            ToastUtils.showToastResource(context, R.string.song_not_exist, Toast.LENGTH_LONG);
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        long playListId = 0;

        // Check this playlist is exist before
        Cursor playlistsCursor = resolver.query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
                null, null, null);
        // Names are compared ignoring case and the first match wins, so "Rock" finds a playlist
        // called "rock". getPlaylistIdByName does the same lookup.
        if (playlistsCursor != null && playlistsCursor.moveToFirst()) {
            final int nameCol = playlistsCursor.getColumnIndex(
                    MediaStore.Audio.Playlists.NAME);
            final int idCol = playlistsCursor.getColumnIndex(
                    MediaStore.Audio.Playlists._ID);

            do {
                String name = playlistsCursor.getString(nameCol);
                if (name != null && name.equalsIgnoreCase(playlistName)) {
                    playListId = playlistsCursor.getLong(idCol);
                    break;
                }
            } while (playlistsCursor.moveToNext());
            playlistsCursor.close();
        }

        /**
         * If playlist is not exist => create new playlist
         */
        Uri uri = null;
        // When no playlist matched, one is inserted and its id is read back by name through
        // getPlaylistIdByName, so the new row has to be found by that case-insensitive lookup
        // before members can be added.
        if (playListId == 0) {
            ContentValues mInserts = new ContentValues();
            mInserts.put(MediaStore.Audio.Playlists.NAME, playlistName);
            // DATE_MODIFIED is kept in seconds, so the millisecond clock is divided by 1000.
            mInserts.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mInserts);
            playListId = getPlaylistIdByName(context, playlistName);
            uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);
            LogUtils.print("Added Playlist: " + uri);
        } else {
            uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);
        }

        /**
         * Check this song is exist in playlist
         */
        if (uri != null) {
            // A member row with the same AUDIO_ID means the song is already in the playlist; a
            // message is shown and false returned without an insert.
            Cursor check = resolver.query(uri, null,
                    MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
                    new String[]{String.valueOf(songID)}, null);
            if (check != null && check.getCount() > 0) {
                check.moveToFirst();
                ToastUtils.showToastResource(context, R.string.song_available_in_playlist, Toast.LENGTH_SHORT);
                check.close();
                return false;
            }
            if (check != null) check.close();

            // Counts the current members: from Android Q the query returns member rows and
            // getCount gives their number, before Q a count(*) projection returns a single value.
            try {
                String[] CURSOR_PLAYLIST_SONG_MEMBERS = {"count(*)"};
                Cursor c = null;
                int base = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    c = resolver.query(uri, null, null, null, null);
                } else {
                    c = resolver.query(uri, CURSOR_PLAYLIST_SONG_MEMBERS, null, null, null);
                }

                if (c != null) {
                    c.moveToFirst();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        base = c.getCount();
                    } else {
                        // count(*) yields one row, so column 0 of the first row holds the total.
                        base = c.getInt(0);
                    }
                    c.close();

                    ContentValues cv = new ContentValues();
                    // The new song goes after the current members. For example, 3 members give
                    // play order 4.
                    cv.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + 1);
                    cv.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songID);
                    resolver.insert(uri, cv);

                    ToastUtils.showToastMessage(context, context.getString(R.string.add_to_playlist_success) + " " + playlistName + " " + context.getString(R.string.success),
                            Toast.LENGTH_SHORT);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ToastUtils.showToastResource(context, R.string.add_to_playlist_failed, Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Appends the songs that are not yet in the queue and reshuffles the play order.
     */
    public static void addToQueue(Activity activity, List<Song> songs) {
        if (songs.isEmpty()) {
            ToastUtils.showToastResource(activity, R.string.msg_song_list_empty, Toast.LENGTH_SHORT);
            return;
        }

        boolean addedAny = false;
        // Each song is checked against the whole queue by id, which also catches a song listed
        // twice in the input, since its first copy is already queued by then.
        for (Song song : songs) {
            boolean queued = false;
            for (Song playlistSong : PlayerState.playlist) {
                if (playlistSong.getId() != song.getId()) {
                    continue;
                }
                queued = true;
                break;
            }

            if (!queued) {
                addedAny = true;
                PlayerState.playlist.add(song);
                // The appended song's index is the last queue position; adding it keeps the
                // shuffle order a full set of queue indices before the shuffle below.
                PlayerState.shuffledOrder.add(PlayerState.playlist.size() - 1);
            }
        }

        // addedAny is true when at least one song was newly appended. When it stays false,
        // every song was already queued and only a message is shown.
        if (addedAny) {
            // The whole order is reshuffled, including the entries of songs that were already
            // queued, not just the new ones.
            Collections.shuffle(PlayerState.shuffledOrder);
            ((MainActivity) activity).updatePlaybackView();
            ToastUtils.showToastResource(activity, R.string.msg_add_to_queue, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastResource(activity, R.string.msg_songs_in_queue, Toast.LENGTH_SHORT);
        }
    }

    /**
     * @param context    The context.
     * @param playlistId The playlist ID.
     * @return The number of rows deleted.
     */
    public static int deletePlaylist(Context context, long playlistId) {
        // A null context returns 0 rows without calling the provider.
        if (context == null) return 0;
        final ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = new String[]{String.valueOf(playlistId)};
        return resolver.delete(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + "=?", selectionArgs);
    }

    /**
     * @param context    The context.
     * @param playlistId The playlist ID.
     */
    public static void clearPlaylistMembers(Context context, long playlistId) {
        // Removes every member row of the playlist but keeps the playlist row itself; a null
        // context or id 0 does nothing.
        if (context == null) return;
        final ContentResolver resolver = context.getContentResolver();

        if (playlistId == 0) return;
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        resolver.delete(uri, null, null);
    }

    /**
     * @param context     The context.
     * @param playlistIds The IDs of the playlists to delete.
     * @return The number of rows deleted.
     */
    public static int deletePlaylistFromIds(Context context, long playlistIds) {
        // The id goes into an IN list directly, so 12 builds the selection _id IN (12). The
        // context must not be null.
        final ContentResolver resolver = context.getContentResolver();
        return resolver.delete(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + " IN (" + playlistIds + ")", null);
    }

    /**
     * @param context The context.
     * @param albumId The ID of the album.
     * @return The bitmap.
     */
    public static Bitmap loadAlbumArt(Context context, long albumId) {
        // Returns null for a null context, when no art is stored for the album, or when decoding
        // fails.
        if (context == null) {
            return null;
        }

        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Catching Error as well as Exception turns a failed decode, including OutOfMemoryError,
        // into a null result.
        try {
            // This is the same album-art URI that albumArtUri builds.
            final Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                // Default options decode the image at full size.
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
                pfd.close();
            }
        } catch (Error | Exception ignored) {
        }

        return bitmap;
    }

    /**
     * @param context The context.
     * @return The albums, with an ad entry after every sixth album unless unlocked.
     */
    public static List<Album> getAlbums(Context context) {
        // Returns an empty list for a null context; an exception partway through keeps the albums
        // read so far.
        List<Album> albums = new ArrayList<>();
        if (context == null) {
            return albums;
        }

        final String[] projection = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS
        };

        try {
            final ContentResolver resolver = context.getContentResolver();
            String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
            Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                // Media._ID and Albums._ID are both the column "_id", so this index is the album
                // id column of the projection.
                int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int albumColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int albumArtColIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                int numColIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);

                // index counts only real albums, so while ads are shown an AlbumAds entry follows
                // the 6th, 12th and so on album: 13 albums give 15 entries.
                int index = 0;

                do {
                    long idCol = cursor.getLong(idColIndex);
                    String albumCol = cursor.getString(albumColIndex);
                    if (TextUtils.isEmpty(albumCol)) {
                        albumCol = "Unknown";
                    }
                    String artistCol = cursor.getString(artistColIndex);
                    if (TextUtils.isEmpty(artistCol)) {
                        artistCol = "Unknown";
                    }

                    // ALBUM_ART is passed to Album unchanged, null included.
                    String albumArtCol = cursor.getString(albumArtColIndex);
                    int numCol = cursor.getInt(numColIndex);

                    albums.add(new Album(idCol, albumCol, artistCol, albumArtCol, numCol, 0));

                    index++;
                    if (!MyApplication.isUnlocked() && index % 6 == 0) {
                        albums.add(new AlbumAds());
                    }

                    // Runs for every album, so the map ends holding each artist's last album in
                    // title order, with "Unknown" as the key for albums without an artist.
                    albumIdByArtist.put(artistCol, idCol);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albums;
    }

    /**
     * @param context The context.
     * @return The artists.
     */
    public static List<Artist> getArtists(Context context) {
        // Returns an empty list for a null context. Artists come sorted by name, empty names
        // become "Unknown", and there is no catch here, so a provider exception reaches the
        // caller.
        List<Artist> list = new ArrayList<>();
        if (context == null) {
            return list;
        }

        final String[] projection = {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
        };

        final ContentResolver resolver = context.getContentResolver();
        String sortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";
        Cursor cursor = resolver.query(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
        if (cursor != null && cursor.moveToFirst()) {
            int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
            int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
            int numAlbumColIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
            int numColIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

            do {
                long idCol = cursor.getLong(idColIndex);
                String artistCol = cursor.getString(artistColIndex);
                if (TextUtils.isEmpty(artistCol)) {
                    artistCol = "Unknown";
                }

                int numAlbumCol = cursor.getInt(numAlbumColIndex);
                int numCol = cursor.getInt(numColIndex);

                list.add(new Artist(idCol, artistCol, numAlbumCol, numCol, 0));
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

    /**
     * Only builds the album-art URI for the id; nothing is opened or checked.
     */
    public static Uri albumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * Takes the picture embedded in the file; when there is none, getFrameAtTime supplies a frame
     * instead. Returns null when the path cannot be read.
     */
    public static Bitmap extractEmbeddedArt(String path) {
        Bitmap art = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            byte[] artBytes = mmr.getEmbeddedPicture();
            if (artBytes == null) {
                art = mmr.getFrameAtTime();
            } else {
                art = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);
            }
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return art;
    }

    /**
     * From Android Q the URI comes from the named external volume; older versions use the fixed
     * EXTERNAL_CONTENT_URI constant.
     */
    public static Uri audioContentUri() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Reads the duration metadata, in milliseconds; returns 0 when the key is missing, the file
     * cannot be read or the value does not parse.
     */
    public static long getFileDuration(String path) {
        long duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever is released before parsing, so a NumberFormatException from parseLong
            // does not leave it open.
            mmr.release();
            if (durationStr != null) {
                duration = Long.parseLong(durationStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Either cleans the queue in memory or rebuilds it from preferences. Returns true when the
     * current song was replaced or restored, false when nothing changed or nothing could be
     * restored. Synchronized on the class, so two calls of this method never run at once; the
     * other methods here do not take that lock.
     */
    public synchronized static boolean restorePlaybackQueue(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences prefs = AppUtils.getDefaultPrefs(context);
        if (PlayerState.playlist.size() > 0) {
            boolean currentSongDeleted = false;
            // The iterator's own remove is used, so deleting during the walk does not throw
            // ConcurrentModificationException.
            Iterator<Song> listIterator = PlayerState.playlist.listIterator();
            while (listIterator.hasNext()) {
                Song song = listIterator.next();

                // Song not exist => then remove it from playlist
                if (!(new File(song.getPath()).exists())) {
                    // Existence is checked on disk, so a song deleted outside the app is dropped
                    // even if the media store still lists it.
                    if (song.getId() == PlayerState.currentSongId) {
                        currentSongDeleted = true;
                    }

                    // The queue is about to lose this entry, so its index leaves the shuffle
                    // order and the current index follows its song, as in playNext.
                    int pos = PlayerState.playlist.indexOf(song); // Pos before remove
                    removeFromShuffledOrder(pos);
                    if (pos < PlayerState.currentIndex) {
                        PlayerState.currentIndex -= 1;
                    }

                    listIterator.remove();
                }
            }
            // End check playlist after restart app

            if (PlayerState.playlist.size() > 0) {
                // The current song is gone, so the first remaining song becomes current and its id
                // is saved as song_id for the next restore.
                if (currentSongDeleted) {
                    PlayerState.currentIndex = 0;
                    PlayerState.currentSongId = PlayerState.playlist.get(PlayerState.currentIndex).getId();
                    prefs.edit().putLong("song_id", PlayerState.currentSongId).apply();

                    // With one song left the player is refreshed; with more, a playing player is
                    // paused.
                    if (PlayerState.playlist.size() == 1) {
                        PlaybackController.refresh(context);
                    }

                    if (!PlayerState.isPaused && PlayerState.playlist.size() > 1) {
                        PlaybackController.pause(context);
                    }
                    return true;
                }
                // The current song is still queued, so nothing else changes and false is returned.
                return false;
            } else if (currentSongDeleted) {
                LogUtils.log("zzz", "1111111");
                PlaybackController.refresh(context);
            }
        }

        // Reached when the queue was empty at the start or every queued file was missing; the
        // saved list id and type decide which list is reloaded.
        long songListId = prefs.getLong("song_list_id", 0);
        int type = prefs.getInt("song_type", 0);

        // Restore last playlist
        if (songListId == 0 || type == 0) {
            // An id or type of 0 means nothing was saved, so there is nothing to restore.
            return false;
        }

        PlayerState.songListId = songListId;
        PlayerState.songType = type;
        List<Song> list;
        // Type codes as used here: 4 artist id, 5 album id, 3 playlist id, 1 favorites, 2 history,
        // 9 the VideoConverter music folder, 8 the folder saved under path_folder; any other value
        // loads all songs.
        switch (type) {
            case 4:
                list = MediaStoreHelper.querySongs(context, MediaStore.Audio.Media.ARTIST_ID + " = " + songListId);
                break;
            case 5:
                list = MediaStoreHelper.querySongs(context, MediaStore.Audio.Media.ALBUM_ID + " = " + songListId);
                break;
            case 3:
                list = MediaStoreHelper.getPlaylistSongs(context, songListId);
                break;
            case 1:
                list = MediaStoreHelper.getFavoriteSongs(context);
                break;

            case 2:
                list = MediaStoreHelper.getHistorySongs(context);
                break;
            case 9:
                list = MediaStoreHelper.getVideoConverterSongs(context);
                break;
            case 8:
                String folder = prefs.getString("path_folder", null);
                list = MediaStoreHelper.getSongsInFolder(context, folder);
                break;

            default:
                list = MediaStoreHelper.querySongs(context, null);
                break;
        }

        // getFavoriteSongs and getHistorySongs return null when their saved id list is empty, so
        // both null and empty mean nothing to restore.
        if (list == null || list.isEmpty()) {
            return false;
        }

        // The queue is empty whenever this point is reached, so addAll fills it with exactly the
        // loaded list and queue indices match list indices.
        PlayerState.playlist.addAll(list);
        long savedTrackId = prefs.getLong("song_id", 0);
        int savedSongPos = prefs.getInt("song_pos", -1);

        // Finds where the saved song id sits in the reloaded list; -1 when it is no longer there.
        int songPos = -1;
        for (int i = 0; i < list.size(); i++) {
            long id = list.get(i).getId();
            if (savedTrackId == id) {
                songPos = i;

                break;
            }
        }

        if (songPos != -1) {
            PlayerState.currentSongId = savedTrackId;
            // The saved position counts only when it is in range and equals where the id was
            // found; otherwise playback starts at the first song. Example: id found at 4 with
            // song_pos 4 gives index 4, with song_pos 7 gives index 0 and the first song's id.
            if (savedSongPos >= 0 && savedSongPos < list.size() && savedSongPos == songPos) {
                PlayerState.currentIndex = savedSongPos;
            } else {
                PlayerState.currentIndex = 0;
                PlayerState.currentSongId = list.get(PlayerState.currentIndex).getId();
            }
            return true;
        }

        // The saved song is missing, so the first song becomes current and its id is saved as
        // song_id.
        PlayerState.currentIndex = 0;
        PlayerState.currentSongId = list.get(PlayerState.currentIndex).getId();
        prefs.edit().putLong("song_id", PlayerState.currentSongId).apply();
        return true;
    }

    /**
     * @param context The context.
     * @param id      The song ID.
     * @return The song, or null if it is not found.
     */
    public static Song getSongById(Context context, long id) {
        // A null context or id 0 returns null without a query; null also comes back when no row
        // matches, the path is empty, or the query throws.
        if (context == null || id == 0) {
            return null;
        }

        final String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_MODIFIED
        };

        try {
            ContentResolver resolver = context.getContentResolver();
            Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The numeric id is appended straight into the selection, giving _id=42 for id 42.
            Cursor cursor = resolver.query(
                    externalContentUri,
                    projection,
                    MediaStore.Audio.Media._ID + "=" + id,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int displayNameColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int albumColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int pathColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int albumIdColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artistIdColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int durationColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int dateColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);

                long idCol = cursor.getLong(idColIndex);
                String displayNameCol = cursor.getString(displayNameColIndex);
                String albumCol = cursor.getString(albumColIndex);
                String artistCol = cursor.getString(artistColIndex);
                String pathCol = cursor.getString(pathColIndex);
                long albumIdCol = cursor.getLong(albumIdColIndex);
                long artistIdCol = cursor.getLong(artistIdColIndex);
                long durationCol = cursor.getLong(durationColIndex);
                long dateCol = cursor.getLong(dateColIndex);
                // The cursor is closed once all values are copied out, before the Song is built.
                cursor.close();

                if (!TextUtils.isEmpty(pathCol)) {
                    // The title comes from the display name without its extension, not from the
                    // TITLE column that the projection also reads.
                    String title = removeFileExtension(displayNameCol);
                    if (TextUtils.isEmpty(artistCol)) {
                        artistCol = "Unknown";
                    }

                    Uri contentUri = ContentUris.withAppendedId(externalContentUri, idCol);
                    return new Song(idCol, contentUri, title, albumCol,
                            artistCol, pathCol, albumIdCol, artistIdCol, durationCol, dateCol);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads favorite ids from pref_list_favorites. A null context gives an empty list, but an
     * empty preference gives null.
     */
    public static List<Song> getFavoriteSongs(Context c) {
        if (c == null) {
            return new ArrayList<>();
        }
        SharedPreferences prefs = AppUtils.getDefaultPrefs(c);
        String values = prefs.getString("pref_list_favorites", "");
        if ("".equals(values)) {
            return null;
        }

        // Strips the last character, the trailing comma in a value such as "5,9,12,", giving _id
        // IN (5,9,12). The songs keep querySongs' order, not the stored one.
        values = values.substring(0, values.length() - 1);
        List<Song> songs = MediaStoreHelper.querySongs(c, MediaStore.Audio.Media._ID + " IN (" + values + ")");
        return songs;
    }

    /**
     * Loads history songs in the order their ids are stored in pref_list_history and trims that
     * list to pref_num_of_song_history entries, 50 by default. A null context gives an empty list,
     * an empty preference gives null.
     */
    public static List<Song> getHistorySongs(Context c) {
        List<Song> list = new ArrayList<>();
        if (c == null) {
            return list;
        }

        SharedPreferences prefs = AppUtils.getDefaultPrefs(c);
        String values = prefs.getString("pref_list_history", "");
        if ("".equals(values)) {
            return null;
        }

        int num = prefs.getInt("pref_num_of_song_history", 50);

        // Strips the last character and then one more trailing comma if present: "7,3," becomes
        // "7,3", and "7,3,," also becomes "7,3".
        values = values.substring(0, values.length() - 1);
        if (values.endsWith(",")) {
            values = values.substring(0, values.length() - 1);
        }
        // The query covers every stored id, before the trim; only the trimmed ids are matched
        // below.
        List<Song> songs = MediaStoreHelper.querySongs(c, MediaStore.Audio.Media._ID + " IN (" + values + ")");
        String[] songIds = values.split(",");
        // Keeps only the first num ids and writes them back with a trailing comma: with num 2,
        // "7,3,9" is saved as "7,3," and matching then uses 7 and 3.
        if (songIds.length > num) {
            String value = "";
            for (int i = 0; i < num; i++) {
                value += songIds[i] + ",";
            }
            prefs.edit().putString("pref_list_history", value).apply();
            songIds = value.split(",");
        }
        // Rebuilds the stored order from the query results: each id takes its matching song out of
        // songs, so a song is used once and ids no longer in the media store are skipped.
        for (String id : songIds) {
            for (int i = 0; i < songs.size(); i++) {
                try {
                    // A token that is not a number, such as an empty one between two commas,
                    // throws NumberFormatException, which is printed, and the scan goes on.
                    if (songs.get(i).getId() == Long.parseLong(id)) {
                        list.add(songs.get(i));
                        songs.remove(i);
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Returns the id of the first playlist whose name equals playlistName ignoring case, or 0 when
     * there is none or the context is null.
     */
    public static long getPlaylistIdByName(Context context, String playlistName) {
        long playListId = 0;

        if (context == null) {
            return playListId;
        }

        // Check this playlist is exist before
        Cursor playlistsCursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
                null, null, null);
        if (playlistsCursor != null && playlistsCursor.moveToFirst()) {
            final int nameCol = playlistsCursor.getColumnIndex(
                    MediaStore.Audio.Playlists.NAME);
            final int idCol = playlistsCursor.getColumnIndex(
                    MediaStore.Audio.Playlists._ID);

            do {
                String name = playlistsCursor.getString(nameCol);
                if (name != null && name.equalsIgnoreCase(playlistName)) {
                    playListId = playlistsCursor.getLong(idCol);
                    break;
                }
            } while (playlistsCursor.moveToNext());
            playlistsCursor.close();
        }

        return playListId;
    }

    public static List<PlayList> getPlaylists(Context context) {
        // A limit of 0 means no limit.
        return getPlaylistsLimited(context, 0);
    }

    /**
     * Lists playlists newest first by DATE_MODIFIED, each with its member count; a limit of 0
     * returns all of them.
     */
    public static List<PlayList> getPlaylistsLimited(Context context, int limit) {
        List<PlayList> list = new ArrayList<>();
        if (context == null) {
            return list;
        }

        final String[] projection = {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATE_MODIFIED
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor playlistsCursor;
        if (limit == 0) { // all
            String sortOrder = MediaStore.Audio.Playlists.DATE_MODIFIED + " DESC";
            playlistsCursor = resolver.query(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    projection,
                    null, null, sortOrder
            );
        } else {
            // The limit travels inside the sort-order string: limit 5 gives "date_modified DESC
            // LIMIT 5".
            String sortOrder = MediaStore.Audio.Playlists.DATE_MODIFIED + " DESC LIMIT " + limit;
            playlistsCursor = resolver.query(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    projection,
                    null, null, sortOrder
            );
        }
        if (playlistsCursor != null && playlistsCursor.moveToFirst()) {
            final int idColIndex = playlistsCursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
            final int nameColIndex = playlistsCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
            final int dateModifyColIndex = playlistsCursor.getColumnIndex(MediaStore.Audio.Playlists.DATE_MODIFIED);

            do {
                long id = playlistsCursor.getLong(idColIndex);
                String playlistName = playlistsCursor.getString(nameColIndex);
                if (TextUtils.isEmpty(playlistName)) {
                    playlistName = "Unknown";
                }
                long dateModify = playlistsCursor.getLong(dateModifyColIndex);

                // Counts members as addSongToPlaylist does, by getCount from Android Q and
                // count(*) before; numSongs stays 0 if that query fails or returns no row.
                int numSongs = 0;
                try {
                    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
                    String[] CURSOR_PLAYLIST_SONG_MEMBERS = {"count(*)"};
                    Cursor c = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        c = resolver.query(uri, null,
                                null,
                                null, null);
                    } else {
                        c = resolver.query(uri, CURSOR_PLAYLIST_SONG_MEMBERS,
                                null,
                                null, null);
                    }
                    if (c != null && c.moveToFirst()) {
                        c.moveToFirst();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            numSongs = c.getCount();
                        } else {
                            numSongs = c.getInt(0);
                        }
                        c.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                list.add(new PlayList(id, playlistName, numSongs, dateModify));
            } while (playlistsCursor.moveToNext());
            playlistsCursor.close();
        }

        return list;
    }

    /**
     * Runs where as a raw selection with no arguments, so callers build the whole clause, such as
     * _id IN (5,9). Returns an empty list for a null context or without read-audio permission; an
     * exception returns whatever was read before it.
     */
    public static List<Song> querySongs(Context context, String where) {
        List<Song> list = new ArrayList<>();
        if (context == null) {
            return list;
        }

        if (!AppUtils.hasReadAudioPermission(context)) {
            return list;
        }

        final String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_MODIFIED
        };

        try {
            ContentResolver resolver = context.getContentResolver();
            Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String orderBy = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
            Cursor cursor = resolver.query(
                    externalContentUri,
                    projection,
                    where,
                    null,
                    orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int displayNameColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int albumColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int pathColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int albumIdColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artistIdColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int durationColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int dateColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);

                do {
                    long idCol = cursor.getLong(idColIndex);
                    String displayNameCol = cursor.getString(displayNameColIndex);
                    String albumCol = cursor.getString(albumColIndex);
                    String artistCol = cursor.getString(artistColIndex);
                    String pathCol = cursor.getString(pathColIndex);
                    long albumIdCol = cursor.getLong(albumIdColIndex);
                    long artistIdCol = cursor.getLong(artistIdColIndex);
                    long durationCol = cursor.getLong(durationColIndex);
                    long dateCol = cursor.getLong(dateColIndex);

                    // Rows are kept only if the path is non-empty and the file exists on disk.
                    if (!TextUtils.isEmpty(pathCol) && (new File(pathCol)).exists()) {

                        // .mp4, .wma and .mpg paths are skipped, compared in lower case so .MP4 is
                        // skipped too.
                        if (pathCol.toLowerCase().endsWith(".mp4")
                                || pathCol.toLowerCase().endsWith(".wma")
                                || pathCol.toLowerCase().endsWith(".mpg")) {
                            // continue in a do-while jumps to the moveToNext condition, so the
                            // cursor still advances.
                            continue;
                        }

                        String title = removeFileExtension(displayNameCol);
                        if (TextUtils.isEmpty(artistCol)) {
                            artistCol = "Unknown";
                        }

                        Uri contentUri = ContentUris.withAppendedId(externalContentUri, idCol);
                        list.add(new Song(idCol, contentUri, title, albumCol,
                                artistCol, pathCol, albumIdCol, artistIdCol, durationCol, dateCol));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }

            // Song's static sort fields are loaded from pref_sort_by and pref_sort_order before
            // Collections.sort, which uses Song's natural ordering and is stable, so equal songs
            // keep the newest-first query order.
            SharedPreferences prefs = AppUtils.getDefaultPrefs(context);
            Song.sortBy = prefs.getInt("pref_sort_by", 0);
            Song.sortOrder = prefs.getInt("pref_sort_order", 0);

            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lists the songs under the VideoConverter folder inside the public Music directory.
     */
    public static List<Song> getVideoConverterSongs(Context context) {
        File vcFolder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC), "VideoConverter");
        return getSongsInFolder(context, vcFolder.getAbsolutePath());
    }

    /**
     * Returns songs whose path starts with folderPath, newest first, with no existence or
     * extension check. A null context or empty path gives an empty list; an exception returns the
     * rows read so far.
     */
    public static List<Song> getSongsInFolder(Context context, String folderPath) {
        List<Song> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(folderPath)) {
            return list;
        }

        final String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_MODIFIED
        };

        try {
            Cursor cursor = null;
            ContentResolver resolver = context.getContentResolver();
            Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String orderBy = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
            // LIKE with % on both sides matches the folder anywhere in the path, so the startsWith
            // test below keeps only paths that begin with it. Subfolders pass, and so does a
            // sibling sharing the prefix: folder /Music/Rock also admits /Music/Rock2/a.mp3.
            cursor = resolver.query(
                    externalContentUri,
                    projection,
                    MediaStore.Audio.Media.DATA + " LIKE ?",
                    new String[]{"%" + folderPath + "%"},
                    orderBy
            );

            if (cursor != null && cursor.moveToFirst()) {
                int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int displayNameColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int albumColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int pathColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int albumIdColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artistIdColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int durationColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int dateColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);

                do {
                    long idCol = cursor.getLong(idColIndex);
                    String displayNameCol = cursor.getString(displayNameColIndex);
                    String albumCol = cursor.getString(albumColIndex);
                    String artistCol = cursor.getString(artistColIndex);
                    String pathCol = cursor.getString(pathColIndex);
                    long albumIdCol = cursor.getLong(albumIdColIndex);
                    long artistIdCol = cursor.getLong(artistIdColIndex);
                    long durationCol = cursor.getLong(durationColIndex);
                    long dateCol = cursor.getLong(dateColIndex);

                    if (!TextUtils.isEmpty(pathCol) && pathCol.startsWith(folderPath)) {
                        String title = removeFileExtension(displayNameCol);
                        if (TextUtils.isEmpty(artistCol)) {
                            artistCol = "Unknown";
                        }

                        Uri contentUri = ContentUris.withAppendedId(externalContentUri, idCol);
                        Song song = new Song(idCol, contentUri, title, albumCol,
                                artistCol, pathCol, albumIdCol, artistIdCol, durationCol, dateCol);
                        list.add(song);
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the playlist's songs in play order, the order they were added. Ids of 0 or below return an empty list
     * without a query. Files are not checked for existence, but the same extensions as in
     * querySongs are skipped.
     */
    public static List<Song> getPlaylistSongs(Context context, long playlistId) {
        if (context == null || playlistId <= 0) {
            return new ArrayList<>();
        }

        List<Song> list = new ArrayList<>();

        final String[] projection = {
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_MODIFIED
        };

        ContentResolver resolver = context.getContentResolver();
        Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String orderBy = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
        Cursor cursor;
        cursor = resolver.query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                projection,
                null,
                null,
                orderBy
        );
        if (cursor != null && cursor.moveToFirst()) {
            // AUDIO_ID is the song's id in the audio table, so the content URI built below points
            // at the audio row, not at the member row.
            int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            int displayNameColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int albumColIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
            int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST);
            int pathColIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA);
            int albumIdColIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID);
            int artistIdColIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST_ID);
            int durationColIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION);
            int dateColIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATE_MODIFIED);

            do {
                long idCol = cursor.getLong(idColIndex);
                String displayNameCol = cursor.getString(displayNameColIndex);
                String albumCol = cursor.getString(albumColIndex);
                String artistCol = cursor.getString(artistColIndex);
                String pathCol = cursor.getString(pathColIndex);
                long albumIdCol = cursor.getLong(albumIdColIndex);
                long artistIdCol = cursor.getLong(artistIdColIndex);
                long durationCol = cursor.getLong(durationColIndex);
                long dateCol = cursor.getLong(dateColIndex);

                if (TextUtils.isEmpty(pathCol)) {
                    // As in querySongs, continue goes to the moveToNext condition, so rows without
                    // a path are passed over.
                    continue;
                }

                if (pathCol.toLowerCase().endsWith(".mp4")
                        || pathCol.toLowerCase().endsWith(".wma")
                        || pathCol.toLowerCase().endsWith(".mpg")) {
                    continue;
                }

                String title = removeFileExtension(displayNameCol);
                if (TextUtils.isEmpty(artistCol)) {
                    artistCol = "Unknown";
                }

                Uri contentUri = ContentUris.withAppendedId(externalContentUri, idCol);
                Song song = new Song(idCol, contentUri, title, albumCol,
                        artistCol, pathCol, albumIdCol, artistIdCol, durationCol, dateCol);
                list.add(song);
            } while (cursor.moveToNext());
            cursor.close();
        }

        return list;
    }


    /**
     * Derives a title from a display name: "song.mp3" gives "song", "a.b.mp3" gives "a.b", a name
     * whose only dot is its first character such as ".mp3" is kept whole, and an empty or null
     * name gives "Song Unknown".
     */
    private static String removeFileExtension(String displayNameCol) {
        String title = displayNameCol;
        if (TextUtils.isEmpty(displayNameCol)) {
            title = "Song Unknown";
        } else {
            int index = displayNameCol.lastIndexOf(".");
            if (index > 0) {
                title = displayNameCol.substring(0, index);
            }
        }
        return title;
    }

    /**
     * Uses the same folder, query and startsWith test as getVideoConverterSongs, so it counts the
     * rows that list would hold. The context must not be null.
     */
    public static int countVideoConverterSongs(Context context) {
        File vcFolder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC), "VideoConverter");

        int count = 0;

        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String orderBy = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
        cursor = resolver.query(
                externalContentUri,
                new String[]{MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.DATA + " LIKE ?",
                new String[]{"%" + vcFolder.getAbsolutePath() + "%"},
                orderBy
        );

        if (cursor != null && cursor.moveToFirst()) {
            int pathColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

            do {
                String pathCol = cursor.getString(pathColIndex);

                if (!TextUtils.isEmpty(pathCol) && pathCol.startsWith(vcFolder.getAbsolutePath())) {
                    count++;
                }
            } while (cursor.moveToNext());
            cursor.close();
        }

        return count;
    }

    /**
     * Applies the three filters of querySongs with a null where: empty path, missing file, and the
     * .mp4, .wma and .mpg extensions. Unlike querySongs it checks no permission, and the context
     * must not be null.
     */
    public static int countAudioFiles(Context context) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        cursor = resolver.query(externalContentUri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);

        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            int pathColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

            do {
                String path = cursor.getString(pathColIndex);
                // Each continue here goes to the moveToNext condition, so the loop still advances
                // past a skipped row.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                if (!new File(path).exists()) {
                    continue;
                }

                if (path.toLowerCase().endsWith(".mp4")
                        || path.toLowerCase().endsWith(".wma")
                        || path.toLowerCase().endsWith(".mpg")) {
                    continue;
                }

                count++;
            } while (cursor.moveToNext());
            cursor.close();
        }
        return count;
    }
}
