package com.gallatra.musicplayer.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Turns a content, document or file Uri into a file path, through FileUtils.
 */
public class UriUtils {

    /**
     * May return null when the provider has no path for the Uri.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtils.getPathFromUri(context, uri, "");
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
