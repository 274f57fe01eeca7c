/*
 * String keys for stored settings and playback values, kept as constants so every reader and
 * writer spells a key the same way. Each value is its constant's name in lowercase, so all keys
 * are distinct. Changing a value makes anything already saved under the old string unreadable
 * through the new key.
 */
package com.gallatra.musicplayer.utils;

public class PrefKeys {
    /**
     * These are compile-time constants, so other classes inline the strings, and a change here
     * only reaches them once those classes are rebuilt.
     */
    public static final String VIDEO_ID = "video_id";
    public static final String PLAYBACK_SPEED = "playback_speed";
    public static final String PREF_ENABLE_VIDEO_TIMER = "pref_enable_video_timer";
    public static final String PREF_VIDEO_START_TIMER = "pref_video_start_timer";
    public static final String PREF_VIDEO_TIME_COUNTDOWN = "pref_video_time_countdown";
    public static final String PREF_PLAYING_TYPE = "pref_playing_type";
    public static final String PLAY_LAST_VIDEO = "play_last_video";
    public static final String LAST_VIDEO_ID = "last_video_id";
    public static final String LAST_VIDEO_PATH = "last_video_path";
    public static final String LAST_VIDEO_TITLE = "last_video_title";
    public static final String LAST_VIDEO_TIME = "last_video_time";
    public static final String PITCH_SPEED = "pitch_speed";
    public static final String FOLDER_NAME = "folder_name";
    public static final String CURRENT_DURATION = "current_duration";
    public static final String SEEN_PERCENT = "seen_percent";

    public static final String PREF_APP_USE_COUNT = "pref_app_use_count";
    public static final String LAST_TIME_NO_RATE = "last_time_no_rate";
    public static final String LAST_TIME_RATE_APP = "last_time_rate_app";
    public static final String HAS_PREMIUM = "has_premium";

    public static final String MP3_CONVERT_TIMES = "mp3_convert_times";
    public static final String KEY_IN_APP_RATING = "key_in_app_rating";

    public static final String TITLE = "title";
    public static final String PREF_SHUFFLE = "pref_shuffle";
    public static final String PREF_REPEAT_ONE = "pref_repeat_one";
    public static final String PREF_LIST_FAVORITES = "pref_list_favorites";
    public static final String PREF_LIST_HISTORY = "pref_list_history";
    public static final String PREF_LIST_HISTORY_VIDEO = "pref_list_history_video";
    public static final String PREF_LIST_SEEN_VIDEO = "pref_list_seen_video";
    public static final String PREF_TIME_COUNTDOWN = "pref_time_countdown";
    public static final String PREF_LANGUAGE = "pref_language";
    public static final String PREF_SORT_BY = "pref_sort_by";
    public static final String PREF_SORT_ORDER = "pref_sort_order";
    public static final String PREF_REPEAT_ALL = "pref_repeat_all";
    public static final String SONG_POS = "song_pos";
    public static final String SONG_ID = "song_id";
    public static final String SONG_LIST_ID = "song_list_id";
    public static final String SONG_TYPE = "song_type";
    /**
     * Holds the next PendingIntent request code for NotificationHelper, which reads it with a
     * default of 10 at the start of each build and writes it back five higher at the end.
     */
    public static final String PREF_REQ_CODE = "pref_req_code";
    public static final String PREF_START_TIME = "pref_start_time";
    public static final String PREF_ENABLE_TIMER = "pref_enable_timer";
    public static final String PREF_NUM_OF_SONG_HISTORY = "pref_num_of_song_history";
    public static final String PREF_IS_GRID = "pref_is_grid";
    public static final String PREF_FIRST_LAUNCH = "pref_first_launch";
    public static final String PREF_ENABLE_LOCK_SCREEN = "pref_enable_lock_screen";
    public static final String PATH_FOLDER = "path_folder";
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_NAME = "video_name";
}
