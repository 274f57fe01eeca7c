/*
 * Host stand-in (tests and the start runner only, never the app's code): the phone's media
 * provider, authority "media" (android.provider.MediaStore), which Robolectric lacks. It keeps
 * audio, video and image items, albums, artists, playlists with their members and album art in
 * SQLite and answers the MediaStore queries, inserts, updates, deletes and file opens the app
 * makes. Its rows come only from its callers: scanFolder() reads a folder of media files
 * (MediaFileInfo), and the app's own inserts are filled in from the file they name.
 *
 * URIs: content://media/<volume>/audio/media[/id], .../audio/albums[/id], .../audio/artists[/id],
 * .../audio/playlists[/id], .../audio/playlists/<id>/members[/member id],
 * .../audio/albumart[/album id], .../video/media[/id], .../images/media[/id], .../file[/id],
 * where <volume> is "external", "external_primary" (the same volume) or "internal".
 */
package com.gallatra.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = "media";

    // The values of MediaStore.Files.FileColumns.MEDIA_TYPE.
    private static final int TYPE_NONE = 0, TYPE_IMAGE = 1, TYPE_AUDIO = 2, TYPE_VIDEO = 3;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper is given no database name, so SQLite keeps every table in memory and all rows
        // are lost when the provider goes away, unlike the phone's media provider, whose database
        // persists across restarts.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume_name TEXT,"
                + " media_type INTEGER NOT NULL DEFAULT 0, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, album_artist TEXT,"
                + " composer TEXT, track INTEGER, year INTEGER, width INTEGER, height INTEGER, resolution TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT,"
                + " is_music INTEGER NOT NULL DEFAULT 0, is_ringtone INTEGER NOT NULL DEFAULT 0,"
                + " is_alarm INTEGER NOT NULL DEFAULT 0, is_notification INTEGER NOT NULL DEFAULT 0,"
                + " is_podcast INTEGER NOT NULL DEFAULT 0, bookmark INTEGER)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE album_art (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER UNIQUE, _data TEXT)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume_name TEXT, name TEXT,"
                + " _data TEXT, date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " playlist_id INTEGER NOT NULL, audio_id INTEGER NOT NULL, play_order INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TRIGGER audio_cleanup AFTER DELETE ON files BEGIN"
                + " DELETE FROM audio_playlists_map WHERE audio_id = old._id; END");
        db.execSQL("CREATE TRIGGER playlist_cleanup AFTER DELETE ON playlists BEGIN"
                + " DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END");
        db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album_id, volume_name, album,"
                + " album AS album_key, MAX(artist) AS artist, MAX(artist) AS artist_key, MAX(artist_id) AS artist_id,"
                + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear,"
                + " (SELECT _data FROM album_art WHERE album_art.album_id = files.album_id) AS album_art"
                + " FROM files WHERE media_type = 2 GROUP BY volume_name, album_id");
        db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, volume_name, artist, artist AS artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM files WHERE media_type = 2 GROUP BY volume_name, artist_id");
        db.execSQL("CREATE VIEW audio_playlists_members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                + " m.playlist_id AS playlist_id, m.play_order AS play_order, f.volume_name AS volume_name,"
                + " f._data AS _data, f._display_name AS _display_name, f.title AS title, f.mime_type AS mime_type,"
                + " f._size AS _size, f.duration AS duration, f.date_added AS date_added,"
                + " f.date_modified AS date_modified, f.artist AS artist, f.artist_id AS artist_id,"
                + " f.album AS album, f.album_id AS album_id, f.album_artist AS album_artist, f.track AS track,"
                + " f.year AS year, f.is_music AS is_music, f.is_ringtone AS is_ringtone"
                + " FROM audio_playlists_map m JOIN files f ON f._id = m.audio_id");
    }

    //================== URIs ==================

    private enum Table { MEDIA, ALBUMS, ARTISTS, PLAYLISTS, MEMBERS, ALBUM_ART }

    /** What a URI names: a table, the media type for files, the volume and the ids in the path. */
    private static final class Target {
        Table table;
        int type;
        String volume;
        long id = -1;
        long playlistId = -1;
    }

    private static Target parse(Uri uri) {
        if (!AUTHORITY.equals(uri.getAuthority())) throw new IllegalArgumentException("Unknown URI " + uri);
        List<String> s = uri.getPathSegments();
        if (s.size() < 2) throw new IllegalArgumentException("Unknown URI " + uri);
        Target t = new Target();
        String volume = s.get(0);
        // Here "external_primary" is folded into "external" and every other volume name is
        // rejected, whereas on the phone "external" is the union of all external volumes and other
        // named volumes, such as a removable card, are accepted as well.
        if (volume.equals(MediaStore.VOLUME_EXTERNAL_PRIMARY)) volume = MediaStore.VOLUME_EXTERNAL;
        if (!volume.equals(MediaStore.VOLUME_EXTERNAL) && !volume.equals(MediaStore.VOLUME_INTERNAL)) {
            throw new IllegalArgumentException("Unknown volume " + uri);
        }
        t.volume = volume;
        String kind = s.get(1);
        List<String> rest = s.subList(2, s.size());
        if (kind.equals("file")) {
            t.table = Table.MEDIA;
            t.type = TYPE_NONE;
            t.id = rest.isEmpty() ? -1 : id(rest.get(0), uri);
            return t;
        }
        if (rest.isEmpty()) throw new IllegalArgumentException("Unknown URI " + uri);
        String sub = rest.get(0);
        long id = rest.size() > 1 ? id(rest.get(1), uri) : -1;
        if (kind.equals("images") && sub.equals("media")) {
            t.table = Table.MEDIA;
            t.type = TYPE_IMAGE;
        } else if (kind.equals("video") && sub.equals("media")) {
            t.table = Table.MEDIA;
            t.type = TYPE_VIDEO;
        } else if (kind.equals("audio")) {
            t.type = TYPE_AUDIO;
            switch (sub) {
                case "media": t.table = Table.MEDIA; break;
                case "albums": t.table = Table.ALBUMS; break;
                case "artists": t.table = Table.ARTISTS; break;
                case "albumart": t.table = Table.ALBUM_ART; break;
                case "playlists":
                    if (rest.size() > 2 && rest.get(2).equals("members")) {
                        t.table = Table.MEMBERS;
                        t.playlistId = id;
                        id = rest.size() > 3 ? id(rest.get(3), uri) : -1;
                    } else {
                        t.table = Table.PLAYLISTS;
                    }
                    break;
                default: throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        t.id = id;
        return t;
    }

    private static long id(String segment, Uri uri) {
        try {
            return Long.parseLong(segment);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static Uri collectionUri(Target t) {
        Uri.Builder b = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).appendPath(t.volume);
        switch (t.table) {
            case MEDIA:
                if (t.type == TYPE_NONE) return b.appendPath("file").build();
                return b.appendPath(t.type == TYPE_AUDIO ? "audio" : t.type == TYPE_VIDEO ? "video" : "images")
                        .appendPath("media").build();
            case MEMBERS:
                return b.appendPath("audio").appendPath("playlists").appendPath(String.valueOf(t.playlistId))
                        .appendPath("members").build();
            case PLAYLISTS: return b.appendPath("audio").appendPath("playlists").build();
            case ALBUM_ART: return b.appendPath("audio").appendPath("albumart").build();
            case ALBUMS: return b.appendPath("audio").appendPath("albums").build();
            default: return b.appendPath("audio").appendPath("artists").build();
        }
    }

    //================== query ==================

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = parse(uri);
        String table;
        switch (t.table) {
            case MEDIA: table = "files"; break;
            case ALBUMS: table = "album_info"; break;
            case ARTISTS: table = "artist_info"; break;
            case PLAYLISTS: table = "playlists"; break;
            case MEMBERS: table = "audio_playlists_members"; break;
            default: table = "album_art";
        }
        Cursor c = helper.getReadableDatabase().query(table, projection, fullWhere(t, selection),
                fullArgs(t, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    //================== insert ==================

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = parse(uri);
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis() / 1000;
        long id;
        switch (t.table) {
            case MEDIA:
                if (t.id >= 0) throw new IllegalArgumentException("Insert into an item: " + uri);
                fillMedia(db, t, v, now);
                id = db.insertOrThrow("files", null, v);
                break;
            case PLAYLISTS:
                if (t.id >= 0) throw new IllegalArgumentException("Insert into an item: " + uri);
                v.put("volume_name", t.volume);
                if (!v.containsKey("date_added")) v.put("date_added", now);
                if (!v.containsKey("date_modified")) v.put("date_modified", now);
                id = db.insertOrThrow("playlists", null, v);
                break;
            case MEMBERS:
                if (!exists(db, "playlists", t.playlistId)) return null;
                v.put("playlist_id", t.playlistId);
                if (!v.containsKey("audio_id")) throw new IllegalArgumentException("audio_id is required");
                id = db.insertOrThrow("audio_playlists_map", null, v);
                touchPlaylist(db, t.playlistId, now);
                break;
            case ALBUM_ART:
                if (t.id >= 0) v.put("album_id", t.id);
                if (!v.containsKey("album_id")) throw new IllegalArgumentException("album_id is required");
                db.insertWithOnConflict("album_art", null, v, SQLiteDatabase.CONFLICT_REPLACE);
                id = v.getAsLong("album_id");
                break;
            default:
                throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        if (id < 0) return null;
        Uri out = ContentUris.withAppendedId(collectionUri(t), id);
        notifyChange(uri);
        return out;
    }

    private static boolean exists(SQLiteDatabase db, String table, long id) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM " + table + " WHERE _id = ?", new String[]{String.valueOf(id)})) {
            return c.moveToFirst();
        }
    }

    private static void touchPlaylist(SQLiteDatabase db, long playlistId, long now) {
        ContentValues p = new ContentValues();
        p.put("date_modified", now);
        db.update("playlists", p, "_id = ?", new String[]{String.valueOf(playlistId)});
    }

    /**
     * Completes a new media row as the phone's scanner would: whatever the caller left out is read
     * from the file it names, and artist and album names get their ids.
     */
    private void fillMedia(SQLiteDatabase db, Target t, ContentValues v, long now) {
        v.put("volume_name", t.volume);
        String path = v.getAsString("_data");
        File file = path == null ? null : new File(path);
        boolean needInfo = file != null && file.isFile() && (!v.containsKey("mime_type") || !v.containsKey("title")
                || !v.containsKey("duration") || !v.containsKey("artist") || !v.containsKey("album"));
        MediaFileInfo info = needInfo ? MediaFileInfo.read(file) : null;
        int type = t.type;
        if (type == TYPE_NONE) {
            String mime = v.containsKey("mime_type") ? v.getAsString("mime_type") : info == null ? null : info.mimeType;
            Integer given = v.getAsInteger("media_type");
            type = given != null ? given : mime == null ? TYPE_NONE : mime.startsWith("audio/") ? TYPE_AUDIO
                    : mime.startsWith("video/") ? TYPE_VIDEO : mime.startsWith("image/") ? TYPE_IMAGE : TYPE_NONE;
        }
        v.put("media_type", type);
        if (info != null) {
            putIfAbsent(v, "mime_type", info.mimeType);
            putIfAbsent(v, "title", info.title);
            if (info.durationMs > 0) putIfAbsent(v, "duration", info.durationMs);
            if (type == TYPE_AUDIO) {
                putIfAbsent(v, "artist", info.artist);
                putIfAbsent(v, "album", info.album);
            }
            if (info.width > 0) {
                putIfAbsent(v, "width", info.width);
                putIfAbsent(v, "height", info.height);
            }
        }
        if (file != null) {
            putIfAbsent(v, "_display_name", file.getName());
            if (file.exists()) {
                putIfAbsent(v, "_size", file.length());
                putIfAbsent(v, "date_modified", file.lastModified() / 1000);
            }
            File parent = file.getParentFile();
            if (parent != null) {
                putIfAbsent(v, "bucket_display_name", parent.getName());
                putIfAbsent(v, "bucket_id", (long) parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            }
        }
        if (!v.containsKey("title") && v.containsKey("_display_name")) {
            String name = v.getAsString("_display_name");
            int dot = name.lastIndexOf('.');
            v.put("title", dot > 0 ? name.substring(0, dot) : name);
        }
        putIfAbsent(v, "date_added", now);
        putIfAbsent(v, "date_modified", now);
        if (v.getAsInteger("width") != null && v.getAsInteger("height") != null) {
            putIfAbsent(v, "resolution", v.getAsInteger("width") + "\u00d7" + v.getAsInteger("height"));
        }
        if (type == TYPE_AUDIO) {
            putIfAbsent(v, "is_music", 1);
            setNameIds(db, v, file);
        }
    }

    /** Artist and album names to ids; an untagged file is filed under its folder's name, as on a phone. */
    private static void setNameIds(SQLiteDatabase db, ContentValues v, File file) {
        if (v.containsKey("artist") || !v.containsKey("artist_id")) {
            String artist = v.getAsString("artist");
            if (TextUtils.isEmpty(artist)) artist = MediaStore.UNKNOWN_STRING;
            v.put("artist", artist);
            v.put("artist_id", nameId(db, "artists", "artist", artist));
        }
        if (v.containsKey("album") || !v.containsKey("album_id")) {
            String album = v.getAsString("album");
            if (TextUtils.isEmpty(album)) {
                File parent = file == null ? null : file.getParentFile();
                album = parent != null ? parent.getName() : MediaStore.UNKNOWN_STRING;
            }
            v.put("album", album);
            v.put("album_id", nameId(db, "albums", "album", album));
        }
    }

    private static long nameId(SQLiteDatabase db, String table, String column, String name) {
        try (Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{name}, null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put(column, name);
        return db.insertOrThrow(table, null, v);
    }

    private static void putIfAbsent(ContentValues v, String key, Object value) {
        if (value == null || v.containsKey(key)) return;
        if (value instanceof String) v.put(key, (String) value);
        else if (value instanceof Integer) v.put(key, (Integer) value);
        else v.put(key, (Long) value);
    }

    //================== update and delete ==================

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = parse(uri);
        if (values == null || values.size() == 0) return 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues(values);
        int count;
        switch (t.table) {
            case MEDIA:
                v.remove("volume_name");
                if (t.type == TYPE_AUDIO && (v.containsKey("artist") || v.containsKey("album"))) {
                    setNameIds(db, v, null);
                }
                if (v.containsKey("_data") && !v.containsKey("_display_name") && v.getAsString("_data") != null) {
                    v.put("_display_name", new File(v.getAsString("_data")).getName());
                }
                count = db.update("files", v, fullWhere(t, selection), fullArgs(t, selectionArgs));
                break;
            case PLAYLISTS:
                v.remove("volume_name");
                if (!v.containsKey("date_modified")) v.put("date_modified", System.currentTimeMillis() / 1000);
                count = db.update("playlists", v, fullWhere(t, selection), fullArgs(t, selectionArgs));
                break;
            case MEMBERS:
                v.remove("playlist_id");
                count = db.update("audio_playlists_map", v, fullWhere(t, selection), fullArgs(t, selectionArgs));
                break;
            case ALBUM_ART:
                count = db.update("album_art", v, fullWhere(t, selection), fullArgs(t, selectionArgs));
                break;
            default:
                throw new UnsupportedOperationException("Update not supported on " + uri);
        }
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = parse(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String table;
        switch (t.table) {
            case MEDIA: table = "files"; break;
            case PLAYLISTS: table = "playlists"; break;
            case MEMBERS: table = "audio_playlists_map"; break;
            case ALBUM_ART: table = "album_art"; break;
            default: throw new UnsupportedOperationException("Delete not supported on " + uri);
        }
        // Deleting a media row here removes only the row (and, through the triggers, its playlist
        // entries) and leaves the file on disk, unlike the phone's media provider, which also
        // deletes the underlying file.
        int count = db.delete(table, fullWhere(t, selection), fullArgs(t, selectionArgs));
        if (count > 0) notifyChange(uri);
        return count;
    }

    /** The URI's own conditions (volume, media type, ids), ANDed with the caller's selection. */
    private static String fullWhere(Target t, String selection) {
        StringBuilder w = new StringBuilder();
        switch (t.table) {
            case MEDIA:
                w.append("volume_name = ?");
                if (t.type != TYPE_NONE) w.append(" AND media_type = ").append(t.type);
                break;
            case ALBUMS:
            case ARTISTS:
            case PLAYLISTS:
                w.append("volume_name = ?");
                break;
            case MEMBERS:
                w.append("playlist_id = ").append(t.playlistId);
                break;
            default:
                w.append("1");
        }
        if (t.id >= 0) w.append(" AND ").append(t.table == Table.ALBUM_ART ? "album_id" : "_id").append(" = ").append(t.id);
        if (!TextUtils.isEmpty(selection)) w.append(" AND (").append(selection).append(')');
        return w.toString();
    }

    private static String[] fullArgs(Target t, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        if (t.table != Table.MEMBERS && t.table != Table.ALBUM_ART) args.add(t.volume);
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return args.toArray(new String[0]);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    //================== type and files ==================

    @Override
    public String getType(Uri uri) {
        Target t = parse(uri);
        if (t.table == Table.MEDIA && t.id >= 0) {
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }
        if (t.table == Table.ALBUM_ART) return t.id >= 0 ? "image/jpeg" : null;
        String kind = t.table == Table.MEDIA
                ? (t.type == TYPE_AUDIO ? "audio" : t.type == TYPE_VIDEO ? "video" : t.type == TYPE_IMAGE ? "image" : "file")
                : t.table == Table.MEMBERS ? "audio" : t.table.name().toLowerCase(Locale.ROOT);
        return (t.id >= 0 ? ContentResolver.CURSOR_ITEM_BASE_TYPE : ContentResolver.CURSOR_DIR_BASE_TYPE) + "/" + kind;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Target t = parse(uri);
        if (t.id < 0) throw new FileNotFoundException("No item: " + uri);
        int pfdMode = ParcelFileDescriptor.parseMode(mode);
        if (t.table == Table.ALBUM_ART) return openAlbumArt(t.id, mode, pfdMode);
        if (t.table != Table.MEDIA) throw new FileNotFoundException("No file for " + uri);
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst() || c.getString(0) == null) throw new FileNotFoundException("No item: " + uri);
            return ParcelFileDescriptor.open(new File(c.getString(0)), pfdMode);
        }
    }

    /**
     * The album's art file; without one, the cover embedded in one of the album's songs is
     * written to a file first. Opening for writing creates the file (and its row) when missing.
     */
    private ParcelFileDescriptor openAlbumArt(long albumId, String mode, int pfdMode) throws FileNotFoundException {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] arg = {String.valueOf(albumId)};
        String path = null;
        try (Cursor c = db.query("album_art", new String[]{"_data"}, "album_id = ?", arg, null, null, null)) {
            if (c.moveToFirst()) path = c.getString(0);
        }
        boolean write = mode.contains("w");
        if (path != null && (write || new File(path).isFile())) {
            return ParcelFileDescriptor.open(new File(path), pfdMode | (write ? ParcelFileDescriptor.MODE_CREATE : 0));
        }
        File dir = new File(getContext().getFilesDir(), "albumthumbs");
        File out = new File(dir, albumId + "_" + System.currentTimeMillis() + ".jpg");
        if (!write) {
            byte[] cover = null;
            try (Cursor c = db.query("files", new String[]{"_data"}, "media_type = 2 AND album_id = ?", arg,
                    null, null, "_id")) {
                while (cover == null && c.moveToNext()) {
                    String song = c.getString(0);
                    if (song != null && new File(song).isFile()) cover = MediaFileInfo.read(new File(song)).cover;
                }
            }
            if (cover == null) throw new FileNotFoundException("No album art for album " + albumId);
            dir.mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                os.write(cover);
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
        } else {
            dir.mkdirs();
        }
        ContentValues v = new ContentValues();
        v.put("album_id", albumId);
        v.put("_data", out.getAbsolutePath());
        db.insertWithOnConflict("album_art", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        return ParcelFileDescriptor.open(out, pfdMode | (write ? ParcelFileDescriptor.MODE_CREATE : 0));
    }

    //================== scanning ==================

    /**
     * Adds every audio and video file under {@code folder} (subfolders included) to the external
     * volume through the resolver, as the phone's media scanner would, reading each file's
     * details with MediaFileInfo. Files already listed (same path) are skipped.
     *
     * @return the URIs of the new rows
     */
    public static List<Uri> scanFolder(Context context, File folder) {
        List<Uri> added = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) return added;
        Arrays.sort(files);
        ContentResolver resolver = context.getContentResolver();
        for (File f : files) {
            if (f.isDirectory()) {
                added.addAll(scanFolder(context, f));
                continue;
            }
            MediaFileInfo info = MediaFileInfo.read(f);
            Uri collection;
            if (info.isAudio()) collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            else if (info.isVideo()) collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            else continue;
            try (Cursor c = resolver.query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    new String[]{"_id"}, "_data = ?", new String[]{f.getAbsolutePath()}, null)) {
                if (c != null && c.moveToFirst()) continue;
            }
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("mime_type", info.mimeType);
            v.put("title", info.title);
            v.put("duration", info.durationMs);
            if (info.isAudio()) {
                if (info.artist != null) v.put("artist", info.artist);
                if (info.album != null) v.put("album", info.album);
            } else if (info.width > 0) {
                v.put("width", info.width);
                v.put("height", info.height);
            }
            Uri uri = resolver.insert(collection, v);
            if (uri != null) added.add(uri);
        }
        return added;
    }
}
