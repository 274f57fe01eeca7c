/*
 * Turns each playback request into an Intent carrying one action and sends it to PlaybackService
 * through startService, which hands the requests over one at a time. Any PlayerState fields the
 * service needs must be written before the call, as the shuffle methods do. The service reads that
 * shared static state only when it handles the intent.
 */
package playback;

import android.content.Context;
import android.content.Intent;

import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.utils.AppConstants;
import com.gallatra.musicplayer.utils.PlayerState;

/**
 * Static calls the screens make to drive PlaybackService. Each one starts the service with one of
 * the AppConstants actions; the service works on the queue and index already set in PlayerState.
 */
public class PlaybackController {

    /**
     * Every call sends a new start command with an action and no extras, so all other input
     * travels through PlayerState.
     */
    private static void send(Context context, String action) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * Plays PlayerState.playlist[currentIndex]: a new song is loaded, the loaded one resumes.
     */
    public static void play(Context context) {
        send(context, AppConstants.ACTION_PLAY);
    }

    /**
     * Pauses the music, also before something else plays or the current file goes away.
     */
    public static void pause(Context context) {
        send(context, AppConstants.ACTION_PAUSE);
    }

    public static void next(Context context) {
        send(context, AppConstants.ACTION_NEXT);
    }

    public static void previous(Context context) {
        send(context, AppConstants.ACTION_PREVIOUS);
    }

    public static void stopMusic(Context context) {
        send(context, AppConstants.ACTION_STOP);
    }

    /**
     * Loads the current song again after the queue changed under the service, or stops when the
     * queue is empty.
     */
    public static void refresh(Context context) {
        send(context, AppConstants.ACTION_INIT_PLAYER);
    }

    /**
     * Plays the queue already put in PlayerState.playlist in shuffle order, starting from a random
     * song (or the next one of the kept shuffle order when the same list is played again).
     */
    public static void startShuffledPlayback(Context context, long songListId) {
        // The list id is stored before the intent is sent, so it is already in place when the
        // service handles the shuffle action.
        PlayerState.songListId = songListId;
        send(context, AppConstants.ACTION_PLAY_SHUFFLE);
    }

    public static void playListFromPath(Context context, long songListId, String path) {
        // Sets the path first, then takes the same route as startShuffledPlayback.
        PlayerState.currentPath = path;
        startShuffledPlayback(context, songListId);
    }

    /**
     * The sleep timer prefs changed; the service reads them again.
     */
    public static void notifyTimerChanged(Context context) {
        send(context, AppConstants.ACTION_TIME_COUNTDOWN);
    }
}
