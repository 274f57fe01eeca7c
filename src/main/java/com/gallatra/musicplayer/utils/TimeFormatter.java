/*
 * Turns milliseconds, seconds and epoch times into display strings, and rate-limits clicks. The
 * duration formatters use TimeUnit to split a value into hours, minutes within the hour and
 * seconds within the minute, adding an hours field from one hour up; they differ only in the
 * fractional part shown. isFastClick keeps one static timestamp that all callers share.
 */
package com.gallatra.musicplayer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    /**
     * Each field is clamped at zero, so any negative input prints "00:00". Example: 3,725,000 ms
     * is at least an hour, giving 1, 62 - 60 = 2 and 3,725 - 3,720 = 5, so "01:02:05".
     */
    public static String formatDuration(long millis) {
        if (millis < 3600000L) {
            return String.format(
                    java.util.Locale.US,
                    "%02d:%02d",
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))),
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toSeconds(millis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
            );
        } else {
            return String.format(
                    java.util.Locale.US,
                    "%02d:%02d:%02d",
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toHours(millis)),
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))),
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toSeconds(millis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
            );
        }
    }

    /**
     * Adds an unpadded tenths digit computed as (millis % 1000) / 100. Example: 65,432 ms gives
     * minutes 1, seconds 65 - 60 = 5 and 432 / 100 = 4, so "01:05.4".
     */
    public static String formatDurationWithTenths(long millis) {
        if (millis < 3600000L) {
            return String.format(
                    java.util.Locale.US,
                    "%02d:%02d.%d",
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))),
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toSeconds(millis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))),
                    (millis % 1000) / 100
            );
        } else {
            return String.format(
                    java.util.Locale.US,
                    "%02d:%02d:%02d.%d",
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toHours(millis)),
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))),
                    java.lang.Math.max(0L, TimeUnit.MILLISECONDS.toSeconds(millis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))),
                    (millis % 1000) / 100
            );
        }
    }

    /**
     * There is no hours field and minutes are not capped at 59, so 3,725 seconds gives 3,725 / 60
     * = 62 and 3,725 - 3,720 = 5, which is "62:05".
     */
    public static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d",
                TimeUnit.SECONDS.toMinutes(seconds),
                TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Context context, long dateAddedInMilis) {
        // Full weekday and month names follow the default locale, and the 24-hour time uses the
        // default time zone; a new formatter is built on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMMM dd, yyyy  HH:mm:ss");
        return formatter.format(new Date(dateAddedInMilis));
    }

    /**
     * Unlike the methods above, fields are not clamped. 65,432 ms gives "01:05.432", and 65,043 ms
     * gives "01:05.043".
     */
    public static String formatDurationMillis(long millis) {
        if (millis < 3600000L) {
            return String.format(Locale.US, "%02d:%02d.%03d",
                    TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                    millis - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)));
        } else {
            return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                    millis - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)));
        }
    }

    /**
     * Shared by every caller and starts at 0, so the first call after boot normally returns false
     * and sets the mark.
     */
    private static long lastClickTime;

    /**
     * A call within 500 ms of the last accepted one returns true and leaves the mark unchanged, so
     * repeats are timed from the accepted click. Example: accepted at 10,000; 10,300 returns true;
     * 10,600 returns false and becomes the new mark.
     */
    public static boolean isFastClick() {
        long timeInMilliseconds = SystemClock.elapsedRealtime();
        long timeSinceLastClick = timeInMilliseconds - lastClickTime;
        if (timeSinceLastClick < 500L) {
            return true;
        }
        lastClickTime = timeInMilliseconds;
        return false;
    }

}
