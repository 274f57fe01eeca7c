/*
 * Reads and changes rows in MediaStore's external video table. queryVideos is the common path: it
 * checks the read-video permission and runs a query with an optional selection, newest modified
 * first. It then drops rows whose path is empty, ends in .ts or .mov, or has no file on disk, and
 * builds Video objects with content URIs; getAllVideos, getVideosInFolder, getVideosByPath and
 * getHistoryVideos all call it. getVideoFolders and countVideos repeat the same row filter on
 * their own queries, so all three filters must change together for folder counts and totals to
 * match the lists. Exceptions during queries are caught and printed rather than thrown.
 */
package com.gallatra.musicplayer.utils;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.gallatra.musicplayer.model.Folder;
import com.gallatra.musicplayer.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoUtils {

    public static long deleteVideoById(Context context, long videoId) {
        // With a null context or the id -1 no delete runs and the given id is returned; otherwise
        // the result is the number of rows ContentResolver.delete removed.
        if (context == null || videoId == -1) {
            return videoId;
        }
        return context.getContentResolver().delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media._ID + " =?",
                new String[]{String.valueOf(videoId)});
    }

    /**
     * Groups existing videos by parent directory into Folder objects keyed by path, counting files
     * per folder. An empty list comes back with no context, no permission, no rows or an error,
     * since folders are only added after the loop ends.
     */
    public static List<Folder> getVideoFolders(Context context) {
        List<Folder> folders = new ArrayList<>();
        if (context == null) {
            return folders;
        }
        if (!AppUtils.hasReadVideoPermission(context)) {
            return folders;
        }
        try {
            Map<String, Folder> folderMap = new HashMap<>();
            String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_MODIFIED
            };
            // Ordered by _ID descending, so the highest-_ID row seen for each folder supplies its
            // modified date and preview path.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null,
                    MediaStore.Video.Media._ID + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) cursor.close();
                return folders;
            }
            int pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            do {
                String path = cursor.getString(pathIndex);
                // A continue inside do-while still evaluates moveToNext in the condition, so a
                // skipped row moves on to the next one instead of ending the loop.
                if (TextUtils.isEmpty(path) ||
                        path.endsWith(".ts") ||
                        path.endsWith(".mov") ||
                        !new File(path).exists()) {
                    continue;
                }
                // The folder path is everything before the last slash; for example,
                // /m/Movies/a.mp4 gives /m/Movies.
                String fullPathOfVideoFolder = path.substring(0, path.lastIndexOf("/"));
                Folder folder;
                // A new folder takes its date and preview from this row and starts at 1; a folder
                // already in the map only has its count raised.
                if (!folderMap.containsKey(fullPathOfVideoFolder)) {
                    int indexFolderDateModified = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                    folder = new Folder();
                    folder.setDateModified(cursor.getLong(indexFolderDateModified));
                    folder.setPath(fullPathOfVideoFolder);
                    // The root of primary external storage gets the fixed label "Internal storage"
                    // instead of its directory name.
                    if (fullPathOfVideoFolder.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        folder.setName("Internal storage");
                    } else {
                        File f = new File(fullPathOfVideoFolder);
                        folder.setName(f.getName());
                    }
                    folder.setFileCount(1);
                    folder.setPreviewPath(path);
                } else {
                    folder = folderMap.get(fullPathOfVideoFolder);
                    if (folder == null) {
                        folder = new Folder();
                        folder.setPath(fullPathOfVideoFolder);
                        if (fullPathOfVideoFolder.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                            folder.setName("Internal storage");
                        } else {
                            File f = new File(fullPathOfVideoFolder);
                            folder.setName(f.getName());
                        }
                        folder.setFileCount(1);
                        folder.setPreviewPath(path);
                    } else {
                        folder.setFileCount(folder.getFileCount() + 1);
                    }
                }
                folderMap.put(fullPathOfVideoFolder, folder);
            } while (cursor.moveToNext());
            cursor.close();
            for (Map.Entry<String, Folder> entry : folderMap.entrySet()) {
                folders.add(entry.getValue());
            }
            // Collections.sort uses Folder's natural ordering, so Folder must be Comparable; this
            // replaces the hash map's arbitrary iteration order.
            Collections.sort(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folders;
    }

    public static List<Video> getAllVideos(Context context) {
        return queryVideos(context, null, null);
    }

    public static Uri getVideoContentUri() {
        Uri contentUri;
        // From API 29 the URI comes from getContentUri for the external volume; earlier versions
        // use the fixed EXTERNAL_CONTENT_URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return contentUri;
    }

    public static int getVideoDuration(String path) {
        // -1 is returned if the source cannot be set, the duration key is missing (parseInt then
        // gets null) or the value does not parse; release runs in every case.
        int videoDuration = -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDuration = Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoDuration;
    }

    public static List<Video> getHistoryVideos(Context context) {
        List<Video> videos = new ArrayList<>();
        if (context == null) {
            return videos;
        }
        SharedPreferences prefs = AppUtils.getDefaultPrefs(context);
        // History is a comma-separated id string with a trailing comma. Dropping the last
        // character turns "12,7,3," into "12,7,3", and the ids go into an IN selection.
        String ids = prefs.getString("pref_list_history_video", "");
        if ("".equals(ids)) {
            return videos;
        }
        ids = ids.substring(0, ids.length() - 1);
        // Removes a second trailing comma if one is present, so the IN list never ends in an empty
        // item.
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        // The ids are written into the SQL text rather than bound, so the stored string must hold
        // only numeric ids for both this query and Long.parseLong below to work.
        final String selection = MediaStore.Video.Media._ID + " IN (" + ids + ")";
        videos = queryVideos(context, selection, null);
        String[] idArr = ids.split(",");
        // Keep only the 20 most recent entries
        if (idArr.length > 20) {
            // The query has already run with every id; only the first 20 ids take part in
            // ordering. They are saved back with a trailing comma to match the format read above.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                sb.append(idArr[i]).append(",");
            }
            idArr = sb.toString().split(",");
            prefs.edit().putString("pref_list_history_video", sb.toString()).apply();
        }
        List<Video> videoSort = new ArrayList<>();
        // This loop restores the stored id order, because queryVideos returns rows by modified
        // date. Each match is removed from videos, so a repeated id yields one entry, and ids with
        // no surviving video are left out.
        for (String id : idArr) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getId() == Long.parseLong(id)) {
                    videoSort.add(videos.get(i));
                    videos.remove(i);
                    break;
                }
            }
        }
        return videoSort;
    }

    public static List<Video> queryVideos(Context context, String selection, String[] selectionArgs) {
        List<Video> videos = new ArrayList<>();
        if (context == null) {
            return videos;
        }
        if (!AppUtils.hasReadVideoPermission(context)) {
            return videos;
        }
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DATE_MODIFIED,
        };
        // Newest modified first; callers that need another order, such as the history list,
        // reorder afterwards.
        String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, orderBy);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) cursor.close();
                return videos;
            }
            int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int nameIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
            int resolutionIndex = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            int dateModifiedIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
            do {
                long id = cursor.getLong(idIndex);
                String name = cursor.getString(nameIndex);
                String path = cursor.getString(dataIndex);
                long duration = cursor.getLong(durationIndex);
                long size = cursor.getLong(sizeIndex);
                String resolution = cursor.getString(resolutionIndex);
                long dateModified = cursor.getLong(dateModifiedIndex);
                if (TextUtils.isEmpty(path) ||
                        path.endsWith(".ts") ||
                        path.endsWith(".mov") ||
                        !new File(path).exists()) {
                    continue;
                }
                // An empty display name is replaced with "Unknown" so that every Video has a name.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(name)) {
                    name = "Unknown";
                }
                // Each Video carries the table URI plus its id, which points at that single row
                // for ContentResolver calls.
                Uri videoUri = ContentUris.withAppendedId(uri, id);
                Video v = new Video(id, name, path, duration, size, resolution, dateModified, videoUri);
                videos.add(v);
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Counts rows that pass the same filter as queryVideos, without building Video objects or
     * ordering the query.
     */
    public static int countVideos(Context context) {
        boolean hasPermission = AppUtils.hasReadVideoPermission(context);
        if (!hasPermission) {
            return 0;
        }
        int count = 0;
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // "_data" is the name of the DATA column whose index is read below.
            String[] projection = new String[]{"_data"};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) cursor.close();
                return count;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            do {
                String path = cursor.getString(dataIndex);
                if (TextUtils.isEmpty(path) ||
                        path.endsWith(".ts") ||
                        path.endsWith(".mov") ||
                        !new File(path).exists()) {
                    continue;
                }
                count++;
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static List<Video> getVideosInFolder(Context context, String path) {
        // The LIKE pattern matches any path containing path + "/", so subfolders are included:
        // "/m/Movies" matches both /m/Movies/a.mp4 and /m/Movies/x/b.mp4. Any % or _ in path also
        // acts as a wildcard.
        String pattern = '%' + path + "/%";
        return queryVideos(context, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{pattern});
    }

    public static List<Video> getVideosByPath(Context context, String path) {
        // An exact match on the stored file path gives the row or rows for one file.
        return queryVideos(context, MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }

    public static void renameVideo(Context context, String newName, String path, long videoId) {
        // On API 29 and below, for paths under primary external storage, only the MediaStore row's
        // DISPLAY_NAME is updated, with DATA kept as the same path. Otherwise a media-scan
        // broadcast asks the scanner to read the path again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, newName);
            values.put(MediaStore.Video.Media.DATA, path);
            context.getContentResolver().update(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values,
                    MediaStore.Video.Media._ID + "=?",
                    new String[]{String.valueOf(videoId)});
        } else {
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Registers a receiver for the app's own broadcasts. From API 33 the receiver is marked not
     * exported, which apps targeting API 34 must state.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
