/*
 * Static helper that reads an image file twice, first for its size and then scaled down, and
 * rotates the result to match its EXIF orientation tag.
 */
package com.gallatra.musicplayer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

    /**
     * Decodes an image file at no less than width x height (sampled down by powers of two) and
     * turns it upright as its EXIF orientation says. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeFileWithOrientation(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the halved image still covers the target. For a 4000x3000
        // file and a 1000x700 target, it stops at 4, giving 1000x750. An unreadable file leaves
        // outWidth at -1, so the sample size stays 1.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // Only an IOException is caught; it keeps degrees at 0, so the bitmap comes back
            // unrotated.
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filter set to true the rotated pixels are smoothed; at 90 or 270 degrees the width
        // and height swap.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object, so the source is recycled only when a new
        // bitmap was made.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
