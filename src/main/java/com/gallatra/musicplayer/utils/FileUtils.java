/*
 * Turns content and file Uris into readable filesystem paths for the player, copying the data into
 * the app cache when no real path is found. getFilePath is the main entry. It first looks up
 * MediaStore by the id parsed from the Uri, then tries string patterns for common storage Uris,
 * then calls getPathFromUri. getPathFromUri branches on document-provider authority and Uri scheme
 * and uses getDataColumn for MediaStore queries. getPathFromUri and getFileName can call each
 * other for downloads documents, which is why getFileName skips path lookup for them. Caught I/O
 * failures are logged and reported as null, false or an empty string.
 */
package com.gallatra.musicplayer.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    /**
     * Copies in 2 KB chunks, flushing after each write, and closes both streams once the input
     * ends. Returns false if any read, write or close throws.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        byte buffer[] = new byte[2048];
        int i = 0;
        try {
            while ((i = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, i);
                outputStream.flush();
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Copies the Uri's bytes into the cache directory as "unknown" + type and returns the absolute
     * path. It returns an empty string if the descriptor is null or anything throws. type is
     * appended as is, so the caller supplies any dot. Each call with the same type overwrites the
     * same file, which replaces what an earlier returned path points to.
     */
    public static String copyUriToCache(Context context, Uri uri, String type) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                fileInputStream = new FileInputStream(fileDescriptor);

                File file = new File(context.getCacheDir(), "unknown" + type);
                fileOutputStream = new FileOutputStream(file);

                byte[] buffer = new byte[5 * 1024];
                int read;

                while ((read = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();

                fileInputStream.close();
                parcelFileDescriptor.close();

                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            // Cleanup runs only if the input stream was opened; the output stream and the
            // descriptor are closed along with it.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                    if (fileOutputStream != null) fileOutputStream.close();
                    parcelFileDescriptor.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Creates a new empty file in dir, adding a counter before the extension when the name is
     * taken. If song.mp3 exists, song(1).mp3 is tried, then song(2).mp3, until a free name is
     * found. A leading dot does not count as an extension, so .nomedia becomes .nomedia(1).
     * Returns null for a null name, when creation throws, or when createNewFile reports the file
     * already exists.
     */
    @Nullable
    public static File createUniqueFile(@Nullable String fileName, File dir) {
        if (fileName == null) {
            return null;
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            String fileNameTemp, fileExtension;
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex > 0) {
                fileNameTemp = fileName.substring(0, dotIndex);
                fileExtension = fileName.substring(dotIndex);
            } else {
                fileNameTemp = fileName;
                fileExtension = "";
            }
            int i = 0;
            while (file.exists()) {
                file = new File(dir, fileNameTemp + "(" + (++i) + ")" + fileExtension);
            }
        }
        boolean isFileCreated;
        try {
            isFileCreated = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (!isFileCreated) {
            return null;
        }
        return file;
    }


    /**
     * Overwrites fileName with the Uri's content; returns false when the copy fails.
     */
    private static boolean copyToFile(Context context, Uri uri, String fileName) {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // The false flag truncates any existing content, so the file ends up holding only the
            // Uri's bytes.
            out = new BufferedOutputStream(new FileOutputStream(fileName, false));

            byte[] b = new byte[1024];
            int read = in.read(b);
            while (read != -1) {
                out.write(b, 0, read);
                read = in.read(b);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // Closes again in case the copy threw midway; closing a stream that the try block
            // already closed has no effect.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the _data column of the first row matching selection. It returns null when the query
     * gives no cursor, has no rows or throws. With a null selection, the Uri itself picks the row.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Files.FileColumns.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                final String path = cursor.getString(index);
                cursor.close();
                return path;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns cache/documents, creating it if absent; getPathFromUri copies downloads here when
     * their path cannot be resolved.
     */
    public static File getDocumentsCacheDir(@NonNull Context context) {
        File cache = new File(context.getCacheDir(), "documents");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Uses the provider's display name when the Uri reports a MIME type. Otherwise it resolves a
     * path and takes its last component, falling back to the text after the last slash of the Uri
     * string.
     */
    public static String getFileName(@NonNull Context context, Uri uri, String type) {
        String fileName = null;
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            // A downloads document would resolve its path through this method again.
            String path = isDownloadsDocument(uri) ? null : getPathFromUri(context, uri, type);
            if (path == null) {
                fileName = getNameFromPath(uri.toString());
            } else {
                File file = new File(path);
                fileName = file.getName();
            }
        } else {
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            if (returnCursor != null) {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (returnCursor.moveToFirst()) {
                    fileName = returnCursor.getString(nameIndex);
                }
                returnCursor.close();
            }
        }
        return fileName;
    }

    /**
     * Takes the text after the last encoded colon, or else after the last /file/ segment:
     * .../document/audio%3A42 yields 42. Returns null when neither separator occurs.
     */
    public static String getIdFromUri(Uri uri) {
        String id = null;
        String[] aID;
        if (uri.toString().contains("%3A")) {
            aID = uri.toString().split("%3A");
        } else {
            aID = uri.toString().split("/file/");
        }
        if (aID.length > 1) {
            id = aID[aID.length - 1];
        }
        return id;
    }

    /**
     * Returns everything after the last slash; with no slash, lastIndexOf gives -1, so the whole
     * string comes back.
     */
    public static String getNameFromPath(String filePath) {
        if (filePath == null)
            return null;
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * Resolves a Uri to a path by its source. External-storage documents map their volume-relative
     * id onto a storage root. Downloads use a raw: path, a downloads-provider _data lookup or a
     * copy into the documents cache. Media documents query the matching MediaStore table by _id.
     * Plain file Uris return their path, and other content Uris query _data. Document Uris from
     * other authorities, and schemes other than file and content, are copied into the cache.
     */
    public static String getPathFromUri(Context context, Uri uri, String type) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String docType = split[0];

                if ("primary".equalsIgnoreCase(docType)) {
                    // For example, primary:Music/a.mp3 becomes the external storage root plus
                    // /Music/a.mp3.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    //Interact with sd card of devices
                    File[] externalfile = context.getExternalMediaDirs();
                    String full_path = "";
                    // The second media directory is the one on secondary storage when present.
                    // Cutting its path before "Android" gives the volume root, so
                    // /storage/XXXX/Android/media/... gives /storage/XXXX/, and the relative id is
                    // appended. With one directory or fewer, the result is an empty string.
                    if (externalfile.length > 1) {
                        if (externalfile[1] != null) {
                            String tmp = externalfile[1].getAbsolutePath();
                            full_path = tmp.substring(0, tmp.indexOf("Android"));
                            full_path += split[1];
                        }
                    }
                    return full_path;
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A raw: id already carries an absolute path after the four-character prefix.
                if (id != null && id.startsWith("raw:")) {
                    return id.substring(4);
                }
                String[] contentUriPrefixesToTry = new String[]{
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads"
                };
                // The numeric id, or the part after a colon, is tried against both download
                // tables. A non-numeric id makes parseLong throw, which ends the method with null
                // and skips the cache copy.
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    String path = null;
                    try {
                        String tokens = id.contains(":") ? id.split(":")[1] : id;
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse(contentUriPrefix), Long.parseLong(tokens));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (path != null) {
                        return path;
                    }
                }
                // When neither table knows the id, the content is copied under its display name,
                // last path component only, into the documents cache; a failed copy yields null.
                String displayName = getFileName(context, uri, type);
                File file = createUniqueFile(displayName == null ? null : new File(displayName).getName(),
                        getDocumentsCacheDir(context));
                String path = null;
                if (file != null) {
                    path = file.getAbsolutePath();
                    if (!copyToFile(context, uri, path)) path = null;
                }
                return path;
            } else if (isMediaDocument(uri)) {
                Uri contentUri = null;
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String docType = split[0];
                // Document ids look like audio:42: the prefix picks the MediaStore table and the
                // number becomes the _id selection argument.
                if ("image".equals(docType)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(docType)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(docType)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else if ("pdf".equalsIgnoreCase(docType)) {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        // Reached for document Uris of other authorities and for schemes other than file and
        // content.
        return copyUriToCache(context, uri, type);
    }

    /**
     * Prefers a MediaStore files lookup by the id from getIdFromUri, then known Uri string
     * layouts, then getPathFromUri.
     */
    public static String getFilePath(Context context, Uri uri, String type) {
        LogUtils.log("zzz", uri.toString());
        String id = getIdFromUri(uri);
        Uri filesUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filesUri = MediaStore.Files.getContentUri("external");
        } else {
            filesUri = MediaStore.Files.getContentUri("external");
        }

        try {
            Cursor cursor = context.getContentResolver().query(
                    filesUri,
                    new String[]{MediaStore.Files.FileColumns.DATA},
                    MediaStore.Files.FileColumns._ID + "=?",
                    new String[]{id},
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                String fileFullPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                cursor.close();
                return fileFullPath;
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps common storage Uri layouts onto /storage paths by splitting at a marker, keeping
        // the second piece and URL-decoding it: .../external_files/Music/a%20b.mp3 becomes
        // /storage/emulated/0/Music/a b.mp3. The /external_files/emulated/0/ check must come
        // before the shorter /external_files/ one, or emulated/0 would be doubled in the result.
        String path = null;
        String fileUriString = uri.toString();
        if (fileUriString.contains("/storage/")) {
            String[] aID = fileUriString.split("/storage/");
            if (aID.length > 1) {
                path = "/storage/" + aID[1];
            }
        } else if (fileUriString.contains("document/home%3A")) {
            // The encoded colon in a home%3A id is turned into a path separator so the id splits
            // into a path under the Documents folder.
            String[] aID = fileUriString.replace("document/home%3A", "document/").split("/document/");
            if (aID.length > 1) {
                path = "/storage/emulated/0/Documents/" + aID[1];
            }
        } else if (fileUriString.contains("/external/Documents/")) {
            String[] aID = fileUriString.split("/Documents/");
            if (aID.length > 1) {
                path = "/storage/emulated/0/Documents/" + aID[1];
            }
        } else if (fileUriString.contains("/external_files/emulated/0/")) {
            String[] aID = fileUriString.split("/external_files/emulated/0/");
            if (aID.length > 1) {
                path = "/storage/emulated/0/" + aID[1];
            }
        } else if (fileUriString.contains("/external_files/")) {
            String[] aID = fileUriString.split("/external_files/");
            if (aID.length > 1) {
                path = "/storage/emulated/0/" + aID[1];
            }
        }
        if (path != null) {
            try {
                return URLDecoder.decode(path, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
            }
        }
        return getPathFromUri(context, uri, type);
    }

    /**
     * Matches the system downloads document provider by authority.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Matches the external storage document provider by authority.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Matches the media document provider by authority.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
