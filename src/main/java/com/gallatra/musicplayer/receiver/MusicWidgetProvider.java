/*
 * Builds the home-screen widget for the player and refreshes every placed instance when the system
 * asks. buildRemoteViews wires each button to a PendingIntent that sends a named action to
 * PlaybackService, while the artwork opens SplashActivity. Title, artist, art and play/pause state
 * come from the live PlayerState playlist, or from the last saved song id when nothing is loaded.
 * Shuffle and repeat icons come from preferences, and the repeat-one flag is also posted to the
 * service's handler. A static request code, saved in preferences between builds, gives each
 * PendingIntent its own code.
 */
package com.gallatra.musicplayer.receiver;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.SplashActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;

public class MusicWidgetProvider extends AppWidgetProvider {

    /**
     * Advanced once per PendingIntent created. buildRemoteViews reloads it from preferences at the
     * start and saves it back at the end.
     */
    static int requestCode;

    /**
     * Each call uses a fresh request code, so intents built in different calls get separate
     * PendingIntents instead of one being matched and reused.
     */
    public static PendingIntent createServicePendingIntent(Context context, String action) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.setAction(action);

        // From Android O a background app must start the service as a foreground service, which
        // then has to call startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context,
                    requestCode++,
                    intent,
                    AppUtils.getPendingIntentFlags());
        } else {
            return PendingIntent.getService(context,
                    requestCode++,
                    intent,
                    AppUtils.getPendingIntentFlags());
        }
    }

    public static RemoteViews buildRemoteViews(Context context) {
        SharedPreferences prefs = AppUtils.getDefaultPrefs(context);
        // Starting from the saved value, 10 on first use, keeps codes rising across builds even
        // after the process restarts and the static resets.
        requestCode = prefs.getInt("pref_req_code", 10);

        Intent expandPanelIntent = new Intent(context, SplashActivity.class);
        expandPanelIntent.setAction("action_expanded_panel");
        // NEW_TASK is required to start an activity from a widget context. CLEAR_TASK replaces the
        // app's existing task with the splash screen.
        expandPanelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Trace of a first build: this intent gets 10 + 18 = 28 and the counter moves to 11. The
        // six service intents then take 11 to 16, and 17 is saved.
        PendingIntent playerIntent = PendingIntent.getActivity(context, requestCode++ + 18, expandPanelIntent, AppUtils.getPendingIntentFlags());

        PendingIntent playIntent = createServicePendingIntent(context, "action_play");
        PendingIntent pauseIntent = createServicePendingIntent(context, "action_pause");
        PendingIntent previousIntent = createServicePendingIntent(context, "action_previous");
        PendingIntent nextIntent = createServicePendingIntent(context, "action_next");
        PendingIntent shuffleIntent = createServicePendingIntent(context, "action_play_shuffle_widget");
        PendingIntent repeatIntent = createServicePendingIntent(context, "action_play_repeat_widget");


        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.music_widget_provider_layout);
        remoteViews.setOnClickPendingIntent(R.id.song_thumbnail, playerIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_pre_song, previousIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_next_song, nextIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_pause, pauseIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_play, playIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_shuffle, shuffleIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_repeat, repeatIntent);

        // Live state is used only when currentIndex falls inside the non-empty playlist, so the
        // get below stays in range.
        if (!PlayerState.playlist.isEmpty() && PlayerState.currentIndex >= 0 && PlayerState.currentIndex < PlayerState.playlist.size()) {

            // Exactly one of play and pause is visible: play while paused, pause while playing.
            if (PlayerState.isPaused) {
                remoteViews.setViewVisibility(R.id.btn_pause, View.GONE);
                remoteViews.setViewVisibility(R.id.btn_play, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.btn_pause, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.btn_play, View.GONE);
            }

            Song curSong = PlayerState.playlist.get(PlayerState.currentIndex);
            String songTitle = curSong.getTitle();

            // TextUtils.isEmpty covers both null and "", so either case gets the placeholder text.
            if (TextUtils.isEmpty(songTitle)) {
                songTitle = "Song Unknown";
            }

            String songArtist = curSong.getArtist();
            if (TextUtils.isEmpty(songArtist)) {
                songArtist = "Unknown";
            }

            remoteViews.setTextViewText(R.id.song_title, songTitle);
            remoteViews.setTextViewText(R.id.song_artist, songArtist);

            Bitmap bitmap = MediaStoreHelper.loadAlbumArt(context, curSong.getAlbumId());
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.song_thumbnail, bitmap);
            } else {
                remoteViews.setImageViewResource(R.id.song_thumbnail, R.drawable.default_art);
            }
        } else {
            // When nothing is loaded, the saved "song_id" (0 if never stored) is looked up, but
            // only with audio read permission. Otherwise, or if no song is found, placeholder
            // strings and default art are shown.
            Song curSong = null;
            if (AppUtils.hasReadAudioPermission(context)) {
                curSong = MediaStoreHelper.getSongById(context, prefs.getLong("song_id", 0L));
            }
            if (curSong != null) {
                remoteViews.setTextViewText(R.id.song_title, curSong.getTitle());
                remoteViews.setTextViewText(R.id.song_artist, curSong.getArtist());

                Bitmap bitmap = MediaStoreHelper.loadAlbumArt(context, curSong.getAlbumId());
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.song_thumbnail, bitmap);
                } else {
                    remoteViews.setImageViewResource(R.id.song_thumbnail, R.drawable.default_art);
                }
            } else {
                remoteViews.setTextViewText(R.id.song_title, context.getString(R.string.no_song_selected));
                remoteViews.setTextViewText(R.id.song_artist, context.getString(R.string.no_artist));
                remoteViews.setImageViewResource(R.id.song_thumbnail, R.drawable.default_art);
            }

            // Without a live track, the widget always offers play.
            remoteViews.setViewVisibility(R.id.btn_pause, View.GONE);
            remoteViews.setViewVisibility(R.id.btn_play, View.VISIBLE);
        }

        boolean isShuffle = prefs.getBoolean("pref_shuffle", false);
        if (isShuffle) {
            remoteViews.setImageViewResource(R.id.btn_shuffle, R.drawable.ic_shuffle);
        } else {
            remoteViews.setImageViewResource(R.id.btn_shuffle, R.drawable.ic_non_shuffle_white);
        }

        boolean isRepeatOne = prefs.getBoolean("pref_repeat_one", false);
        boolean isRepeatAll = prefs.getBoolean("pref_repeat_all", false);
        // The repeat-one icon appears only when both flags are true. Repeat-all alone shows the
        // repeat-all icon, and any other combination shows the no-repeat icon.
        if (isRepeatOne && isRepeatAll) {
            remoteViews.setImageViewResource(R.id.btn_repeat, R.drawable.ic_repeat_one);
        } else if (isRepeatAll) {
            remoteViews.setImageViewResource(R.id.btn_repeat, R.drawable.ic_repeat_all);
        } else {
            remoteViews.setImageViewResource(R.id.btn_repeat, R.drawable.ic_non_repeat_white);
        }

        // messageHandler is a static on the service and may be null. When it is set, message code
        // 10 carries the repeat-one flag as its obj.
        Handler handler = PlaybackService.messageHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(10, Boolean.valueOf(isRepeatOne)));
        }

        // Saves the advanced counter, for example 17 after the first build, so the next build
        // continues from it.
        prefs.edit().putInt("pref_req_code", requestCode).apply();
        return remoteViews;
    }

    private boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PlaybackService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A new RemoteViews is built for each widget id, so each widget uses seven more request
        // codes: one activity intent and six service intents.
        for (int widgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(widgetId, buildRemoteViews(context));
        }
    }
}
