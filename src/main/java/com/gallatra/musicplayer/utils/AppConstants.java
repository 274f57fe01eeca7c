/*
 * Shared constants for the player, all static final values in one class. They cover numeric limits
 * and negative sentinels, intent action strings for playback control, request codes for permission
 * and settings screens, and the SharedPreferences file name. They also hold codes for repeat,
 * shuffle, playback state, sort order and view type, plus fixed strings for feedback email,
 * logging and other apps' packages.
 */
package com.gallatra.musicplayer.utils;

public class AppConstants {

    public static final int PROGRESS_STEP = 50;
    public static final int RETRY_LIMIT = 7;
    public static final int BUFFER_SIZE = 8;
    public static final int NOTIFICATION_ID = 9;
    public static final int MAX_HISTORY = 10;
    public static final int MAX_RECENT_ITEMS = 100;
    /**
     * The five NO_ sentinels are all negative and differ from one another, so each can be told
     * apart by equality from the others and from values of zero or more.
     */
    public static final long NO_POSITION = -1;
    public static final long NO_DURATION = -2;
    public static final long NO_SIZE = -3;
    public static final long NO_ID = -10;
    public static final long NO_ALT_ID = -11;

    // ======================================================
    // PLAYBACK ACTION CONSTANTS
    // ======================================================
    public static final String ACTION_PLAY = "action_play";
    /**
     * Each action string is distinct, so code that matches an intent's action against these
     * constants by equality reaches exactly one branch.
     */
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_NEXT = "action_next";
    public static final String ACTION_PREVIOUS = "action_previous";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_PLAY_SHUFFLE = "action_play_shuffle";
    public static final String ACTION_PLAY_SHUFFLE_WIDGET = "action_play_shuffle_widget";
    public static final String ACTION_PLAY_REPEAT_WIDGET = "action_play_repeat_widget";
    public static final String ACTION_TIME_COUNTDOWN = "action_time_countdown";
    public static final String ACTION_INIT_PLAYER = "action_init_player";
    public static final String ACTION_ENABLE_VISUALIZER = "action_enable_visualizer";
    public static final String ACTION_UPDATE_NOTIFICATION = "action_update_notification";

    // ============================
    // REQUEST CODES
    // ============================
    public static final int REQUEST_CODE_PERMISSION_AUDIO = 5;
    /**
     * The request codes are distinct, so a result callback can tell which request a result belongs
     * to.
     */
    public static final int REQUEST_CODE_PERMISSION_VIDEO = 112;
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 113;
    public static final int REQUEST_WRITE_SETTINGS = 4097;
    public static final int REQUEST_SYSTEM_SETTINGS = 4098;

    // Shared preferences file name
    public static final String PREFS_NAME = "pref_music";

    /**
     * Repeat and shuffle take distinct values 1, 2 and 3, so one int field can hold exactly one of
     * these modes.
     */
    public static final int REPEAT_ONE = 1;
    public static final int REPEAT_ALL = 2;
    public static final int SHUFFLE_MODE = 3;

    /**
     * State codes are distinct but not contiguous, with 6 unused, so they should be compared by
     * name rather than by range or arithmetic.
     */
    public static final int STATE_PLAYING   = 4;
    public static final int STATE_PAUSED    = 5;
    public static final int STATE_STOPPED   = 7;
    public static final int STATE_PREPARING = 8;
    public static final int STATE_COMPLETED = 9;

    /**
     * Sort codes and view codes both use 0 and 1, so a sort value and a view value cannot be told
     * apart by number alone.
     */
    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_DATE = 1;

    public static final int VIEW_LIST = 0;
    public static final int VIEW_GRID = 1;

    public static final int MIN_SUPPORTED_SDK = 18;

    public static final int HALF_TURN_DEGREES = 180;

    public static final int MAX_SPEED_STEPS =4105;
    public static final int MAX_PROGRESS =5;
    public static final int MAX_PITCH_VALUE = 25;
    public static final int MAX_VOLUME = 400;

    /**
     * TRUE_FLAG is 0 and FALSE_FLAG is 5, so these are not 1/0 booleans and must be compared
     * against the constants themselves.
     */
    public static final int FALSE_FLAG = 5;
    public static final int TRUE_FLAG = 0;

    public static final boolean DEBUG_ENABLED=true;
    public static final int SEEK_STEP_SECONDS = 1;

    public static final String VIDEO_PLAYER_PACKAGE = "com.example.videoplayer.pro";
    public static final int REWIND_SECONDS = 20;

    /**
     * AppUtils.sendFeedbackEmail uses this as the mailto recipient on its first attempt.
     */
    public static final String FEEDBACK_EMAIL = "feedback@support.example";

    public static final int VOLUME_STEP = 30;

    public static final String CONVERTER_PACKAGE = "com.editor.mp3.cutter.ringtone.video.maker.trimmer";

    public static final String LOG_TAG ="VideoConverter";

}
