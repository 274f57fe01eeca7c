package com.gallatra.musicplayer.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for files handed to other apps, through the FileProvider declared in the
 * manifest under the authority "<package>.provider".
 */
public class FileUriUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
