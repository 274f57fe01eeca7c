package com.gallatra.musicplayer.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.gallatra.musicplayer.model.Album;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Utility methods for working with album art.
 */
public class AlbumArtUtils {
  private static final String TAG = AlbumArtUtils.class.getName();
  private static final BitmapFactory.Options DECODE_OPTIONS;
  private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

  static {
    DECODE_OPTIONS = new BitmapFactory.Options();
    // RGB_565 stores 2 bytes per pixel instead of 4, halving decoded bitmap memory but dropping
    // alpha.
    DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
    DECODE_OPTIONS.inDither = false;
  }


  /**
   * Deletes album arts for the given albums.
   */
  public static void deleteArtworkForAlbums(Context context, List<Album> albums) {
    for (Album album : albums) {
      deleteArtwork(context, album);
    }
  }

  public static void deleteArtwork(Context context, Album album){
    // An album without an art file resolves to a null path; then there is no file to delete.
    String path = UriUtils.getPath(context, MediaStoreHelper.albumArtUri(album.getId()));
    File file = path == null ? null : new File(path);
    if(file != null && file.exists()){
      file.delete();
    }
    // The media store row is deleted even when no file existed, so a stale entry is still removed.
    ContentResolver contentResolver = context.getContentResolver();
    contentResolver
            .delete(MediaStoreHelper.albumArtUri(album.getId()), null, null);
  }


  /**
   * Ensures that the file for the given path exists.
   */
  private static boolean ensureFileExists(String path) {
    File file = new File(path);
    if (file.exists()) {
      return true;
    }

    // The mkdirs result is ignored; if the parent is still missing, createNewFile throws and false
    // is returned.
    file.getParentFile().mkdirs();
    try {
      return file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
      LogUtils.error(TAG, "File creation failed " + e);
    }

    return false;
  }

  /**
   * Saves album art for the given {@link Bitmap}.
   */
  public static boolean saveArtwork(Context context, Bitmap bitmap, long albumId) {
    LogUtils.debug(TAG, "Writing artwork for " + albumId);

    // A null bitmap writes nothing and reports failure.
    if (bitmap == null) {
      // discard
      return false;
    }

    // First try writing to the old mediastore
    ContentResolver contentResolver = context.getContentResolver();
    OutputStream os = null;
    try {
      Uri mediaStoreAlbumArtUri = MediaStoreHelper.albumArtUri(albumId);
      String path = UriUtils.getPath(context, mediaStoreAlbumArtUri);
      // Creates the backing file first so the stream below has a target; an empty path skips this.
      if(!TextUtils.isEmpty(path)){
        ensureFileExists(path);
      }

      // An IOException, or a null stream, falls through to the file-based route below instead of failing.
      os = contentResolver.openOutputStream(mediaStoreAlbumArtUri);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
      os.close();
      return true;
    } catch (IOException | RuntimeException e) {
      e.printStackTrace();
      LogUtils.debug(TAG, "Unable to save bitmap for " + albumId + " - file probably doesnt exist yet");
    }

    // Named by the current time in milliseconds, so each call gets a new file; calls in the same
    // millisecond share a name.
    File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.providers.media/albumthumbs/" + String.valueOf(System.currentTimeMillis()));

    // Make sure the file for the album art exists
    if (!ensureFileExists(file.getPath())) {
      return false;
    }

    try {
      os = new FileOutputStream(file);
      Bitmap.Config bitmapConfig = bitmap.getConfig();
      // A bitmap with no known config is copied to RGB_565 before compressing.
      if (bitmapConfig == null) {
        bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
      }
      boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
      os.close();

      // A database row linking album_id to the file is inserted only after JPEG compression
      // succeeded.
      if (compressed) {
        // Once we have the file, we can insert an entry into the database
        ContentValues values = new ContentValues();
        values.put("album_id", albumId);
        values.put("_data", file.getPath());

        contentResolver.insert(ALBUM_ART_URI, values);
        return true;
      }

      // Compression failed, remove the empty file
      new File(file.getPath()).delete();
    } catch (IOException e) {
      e.printStackTrace();
      LogUtils.error(TAG, "error creating file " + e);
    }

    return false;
  }
}
