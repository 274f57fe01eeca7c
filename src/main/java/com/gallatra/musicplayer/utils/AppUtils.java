/*
 * Static helpers for the player screens and the audio library. They format elapsed time and
 * progress, and keep flags and counters in two SharedPreferences stores: the PREFS_NAME file holds
 * the rating flag, while default preferences hold the premium flag and convert counter. Other
 * helpers pick read-media permissions by API level, show or hide the soft keyboard, delete, rename
 * or mark audio rows as ringtones in MediaStore, and build intents for sharing, feedback email and
 * the all-files-access settings screen. Each getter reads the same store and key that its setter
 * writes.
 */
package com.gallatra.musicplayer.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bsoft.core.PermissionUtils;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.model.Song;

import java.io.File;
import java.util.Locale;

public class AppUtils {

    /**
     * Integer division splits milliseconds into whole hours, minutes and seconds, and hours are
     * shown only when at least 1. Example: 3,725,000 ms gives 1, 125,000 / 60,000 = 2 and 5,000 /
     * 1,000 = 5, so "01:02:05"; 65,000 ms gives "01:05".
     */
    public static String formatElapsed(long time) {
        int hours = (int) (time / 3600000L);
        int minutes = (int) ((time % 3600000L) / 60000);
        int seconds = (int) ((time % 60000L) / 1000L);
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Reads the PREFS_NAME file, where setAppRated writes the same key; false until that has been
     * called.
     */
    public static boolean isAppRated(Context context) {
        return context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("key_in_app_rating", false);
    }

    /**
     * FLAG_IMMUTABLE exists from API 23 and is added there, because newer Android versions require
     * a PendingIntent to declare its mutability.
     */
    public static int getPendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public static SharedPreferences getMusicFolderPrefs(Context context) {
        return context.getSharedPreferences("music_folder", Context.MODE_PRIVATE);
    }

    /**
     * A null context gives 0 rather than failing; the counter lives in default preferences under
     * the key that setMp3ConvertTimes writes.
     */
    public static int getMp3ConvertTimes(@Nullable Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences prefs = getDefaultPrefs(context);
        return prefs.getInt("mp3_convert_times", 0);
    }

    /**
     * Both values are cut to whole seconds before dividing. Example: 45,500 of 180,000 ms gives 45
     * / 180 = 0.25, so 25. A duration under 1,000 ms gives a divisor of 0: the double result is
     * then NaN or infinity, and the int cast turns these into 0 or Integer.MAX_VALUE.
     */
    public static int getProgressPercent(long progress, long duration) {
        int progressSeconds = (int) (progress / 1000);
        int durationSeconds = (int) (duration / 1000);
        return (int) ((((double) progressSeconds) / ((double) durationSeconds)) * 100.0d);
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressLint("InlinedApi")
    public static boolean hasReadAudioPermission(Context context) {
        // Below API 33 the broad storage read permission applies, and from API 33 audio has its
        // own media permission; the SuppressLint hides the lint warning about the newer constant.
        String permission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_AUDIO;
        return PermissionUtils.hasPermission(context, permission);
    }

    public static boolean isPremiumUser(Context context) {
        SharedPreferences prefs = getDefaultPrefs(context);
        // False until setPremium has stored a value in default preferences.
        return prefs.getBoolean("has_premium", false);
    }

    @SuppressLint({"InlinedApi"})
    public static boolean hasReadVideoPermission(Context context) {
        String permission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_VIDEO;
        return PermissionUtils.hasPermission(context, permission);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is shown and shows it otherwise, with
        // SHOW_IMPLICIT marking the show as not explicitly requested.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * duration / 1000 is integer division, so a duration below 1000 yields 0. For example, percent
     * 200 with duration 2500: 2500/1000 = 2, 2.0 * 2 = 4.0, and the result is 4000.
     */
    public static int scaleByPercent(int percent, int duration) {
        return (((int) ((percent / 100.0d) * (duration / 1000))) * 1000);
    }

    public static void deleteAudioById(Context context, long id) {
        // The id is bound as a selection argument, so only the MediaStore audio row with that _ID
        // is removed.
        String selection = MediaStore.Audio.Media._ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void openAllFilesAccessSettings(Context context, ActivityResultLauncher<Intent> launcher) {
        // First asks for this package's own all-files-access screen; if no activity handles that
        // intent, it falls back to the general all-files-access list. Either way, the result comes
        // back through the caller's launcher.
        try {
            Intent i = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse(String.format("package:%s", context.getPackageName())));
            launcher.launch(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            launcher.launch(intent);
        }
    }

    public static void sendFeedbackEmail(Context context, String subject, String emailTo) {
        try {
            // The first attempt ignores both parameters: it addresses FEEDBACK_EMAIL with the
            // package name in the subject. Only when no app handles ACTION_SENDTO does the
            // fallback use emailTo and subject, shown through a chooser.
            String mailto = String.format("mailto:%s?subject=%s&body=%s", AppConstants.FEEDBACK_EMAIL, "[VideoPlayer] " + context.getPackageName(), "");
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto));
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailTo, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + ": Feedback");
            context.startActivity(Intent.createChooser(emailIntent, "Feedback"));
        }
    }

    public static void setAppRated(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes in the background, so a read right after this sees the new value in memory
        // even before it reaches disk.
        prefs.edit().putBoolean("key_in_app_rating", value).apply();
    }

    public static void setMp3ConvertTimes(@Nullable Context context, int value) {
        // A null context makes this a no-op, matching the null handling in getMp3ConvertTimes.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = getDefaultPrefs(context);
        prefs.edit().putInt("mp3_convert_times", value).apply();
    }

    public static void setPremium(Context context, boolean value) {
        SharedPreferences prefs = getDefaultPrefs(context);
        prefs.edit().putBoolean("has_premium", value).apply();
    }

    public static boolean setAsRingtone(Context context, Song song) {
        // Marks the song's MediaStore row as a ringtone, builds its content URI from the id and
        // sets it as the default ringtone, with a toast for success or failure. Any Throwable from
        // these steps is caught and reported as false.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns._ID, song.getId());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            context.getContentResolver()
                    .update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            values,
                            MediaStore.MediaColumns._ID + "=" + song.getId(),
                            null
                    );
            // The song id becomes the last path segment of the external audio URI; for example, id
            // 42 appends /42.
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/media"), song.getId());
            LogUtils.d("Uri", "" + uri);
            RingtoneManager.setActualDefaultRingtoneUri(
                    context,
                    RingtoneManager.TYPE_RINGTONE,
                    uri
            );
            ToastUtils.showToastResource(context, R.string.msg_set_as_ring_tone_success, Toast.LENGTH_SHORT);
            return true;
        } catch (Throwable throwable) {
            ToastUtils.showToastResource(context, R.string.msg_cannot_set_ringtone, Toast.LENGTH_SHORT);
        }
        return false;
    }

    public static void shareAudioFile(Context context, String path) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        // The chooser target gets read access to whatever URI FileUriUtils returns for the path.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUriUtils.getUriForFile(context, new File(path)));
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_to)));
    }

    public static boolean renameAudioFile(Context context, Song song, String fullName) {
        try {
            ContentValues values = new ContentValues();
            // The new display name is the song's title followed by fullName, not fullName alone,
            // and DATA keeps the unchanged path.
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, song.getTitle() + fullName);
            values.put(MediaStore.Audio.Media.DATA, song.getPath());
            String where = MediaStore.Audio.Media._ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(song.getId())};
            context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, where, selectionArgs);
            // True is returned once update returns, whether or not a row matched the id; only an
            // exception leads to false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
