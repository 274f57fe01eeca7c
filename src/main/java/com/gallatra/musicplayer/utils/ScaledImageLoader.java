package com.gallatra.musicplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file at a reduced size, so a large photo does not take the memory of its full
 * resolution.
 */
public class ScaledImageLoader {

    public ScaledImageLoader(Context context) {
    }

    /**
     * Halves the decode size while the image stays at least reqWidthPx wide. Returns null when
     * the path is null or the file cannot be decoded.
     */
    public Bitmap loadScaledBitmap(String path, int reqWidthPx) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidthPx) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
