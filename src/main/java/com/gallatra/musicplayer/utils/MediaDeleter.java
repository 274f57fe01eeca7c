package com.gallatra.musicplayer.utils;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.util.Collections;

/**
 * Starts the system's delete request for one media item (API 30 and up). The user's answer comes
 * back to the fragment's onActivityResult with the given request code, RESULT_OK when the item was
 * deleted. Below API 30 no request is started and the caller deletes the file itself.
 */
public class MediaDeleter {

    /**
     * @return true when the system request was started, false when the caller must delete the
     * item itself.
     */
    public static boolean deleteWithFragment(Fragment fragment, Uri uri, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        try {
            PendingIntent request = MediaStore.createDeleteRequest(
                    fragment.requireContext().getContentResolver(), Collections.singletonList(uri));
            fragment.startIntentSenderForResult(request.getIntentSender(), requestCode, null, 0, 0, 0, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean requestDelete(Fragment fragment, Uri uri, int requestCode) {
        return deleteWithFragment(fragment, uri, requestCode);
    }
}
