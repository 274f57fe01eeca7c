/*
 * Builds the playback notification for the current song. It reads PlayerState for the song and the
 * pause flag, and pushes title, artist, duration and artwork into the MediaSession metadata and
 * playback state. It then assembles a media-style notification whose buttons are PendingIntents
 * sent to PlaybackService. A request-code counter is loaded from preferences at the start of each
 * build, advanced for every PendingIntent and saved back at the end, so codes keep rising across
 * calls and restarts.
 */
package com.gallatra.musicplayer.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.service.PlaybackService;

/**
 * Helper class for creating and managing notifications for music playback.
 * <p>
 * This class builds media-style notifications with playback controls (previous, play/pause, next, stop)
 * and displays song information with album art when available.
 */
public class NotificationHelper {

    /**
     * Request code used for pending intents to manage notification interactions.
     */
    private static int requestCode = 10;

    /**
     * Creates a media-style notification for playback control.
     *
     * @param context       the context
     * @param mediaSession  the media session for metadata
     * @param position      the current playback position
     * @param duration      the total duration of the track
     * @param artwork       the album artwork bitmap to show in the notification
     * @return a configured {@link Notification}
     */
    public static Notification createNotification(
            Context context,
            MediaSessionCompat mediaSession,
            long position,
            long duration,
            Bitmap artwork
    ) {
        // Reload the counter from preferences, with a default of 10, so it continues from the last
        // saved value rather than the static initializer; for example, a stored 15 makes this
        // build use codes 15 through 19 and save 20.
        requestCode = AppUtils.getDefaultPrefs(context).getInt(PrefKeys.PREF_REQ_CODE, 10);

        int playbackState = PlayerState.isPaused ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING;
        // Requires a non-empty playlist with currentIndex in range; the -1 default would make get
        // throw.
        Song song = PlayerState.playlist.get(PlayerState.currentIndex);

        String title = song.getTitle();
        if (TextUtils.isEmpty(title)) {
            // A null or empty title falls back to a fixed label, so neither the metadata nor the
            // notification shows a blank title.
            title = "Song Unknown";
        }

        if (artwork == null) {
            // Missing artwork is replaced by the bundled default image, which also becomes the
            // large icon below.
            artwork = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_art);
        }

        String artist = song.getArtist();
        if (TextUtils.isEmpty(artist)) {
            artist = "Unknown";
        }

        // decodeResource can still return null, so album art goes into the metadata only when a
        // bitmap exists.
        if (artwork != null) {
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                    .build());
        } else {
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                    .build());
        }

        // The position with speed 1 lets controllers extrapolate progress, and the mask advertises
        // play, pause, toggle, skip and seek.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(playbackState, position, 1f)
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY
                                | PlaybackStateCompat.ACTION_PAUSE
                                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                | PlaybackStateCompat.ACTION_SEEK_TO
                                | PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .build());

        NotificationCompat.Builder builder;

        Intent expandPanelIntent = new Intent(context, MainActivity.class);
        // Tapping the notification body opens MainActivity with this action string.
        expandPanelIntent.setAction("action_expanded_panel");

        // Takes the first request code of this build.
        PendingIntent pendingIntentMain = PendingIntent.getActivity(
                context, requestCode++, expandPanelIntent,
                AppUtils.getPendingIntentFlags()
        );
        // From API 26 a notification needs a channel id; older releases use the constructor
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "music_channel");
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setContentTitle(title).setContentText(artist).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setContentIntent(pendingIntentMain);

        // Action order fixes the indices the compact view refers to: 0 is previous, 1 is play or
        // pause, and 2 is next.
        builder.addAction(
                        R.drawable.ic_previous_white, "",
                        createActionIntent(context, "action_previous"))
                .setLargeIcon(artwork);
        // The middle button follows the pause flag: while paused it sends action_play, otherwise
        // action_pause.
        if (PlayerState.isPaused) {
            builder.addAction(
                    R.drawable.ic_play_arrow, "",
                    createActionIntent(context, "action_play")
            );
        } else {
            builder.addAction(
                    R.drawable.ic_pause_white, "",
                    createActionIntent(context, "action_pause")
            );
        }
        builder.addAction(
                        R.drawable.ic_next_white, "",
                        createActionIntent(context, "action_next"))
                .setShowWhen(false);

        // The compact view shows indices 1 and 2, play or pause and next; the cancel button sends
        // action_stop, whose intent takes the fifth request code of the build.
        builder.setStyle(
                new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(1, 2).setShowCancelButton(true)
                        .setCancelButtonIntent(createActionIntent(context, "action_stop"))
        );
        builder.setSmallIcon(R.drawable.ic_song_notifcation);
        // Saves the counter after all five PendingIntents exist, so the next build starts above
        // every code used here.
        AppUtils.getDefaultPrefs(context).edit().putInt(PrefKeys.PREF_REQ_CODE, requestCode).apply();
        return builder.build();
    }

    /**
     * Creates a {@link PendingIntent} for a specific playback action.
     *
     * @param context the context
     * @param action  the action to perform (e.g. play, pause, next)
     */
    private static PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.setAction(action);
        // On API 26 and later, getForegroundService starts PlaybackService as a foreground
        // service; both branches take and advance the shared counter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(
                    context, requestCode++, intent,
                    AppUtils.getPendingIntentFlags()
            );
        } else {
            return PendingIntent.getService(
                    context, requestCode++, intent,
                    AppUtils.getPendingIntentFlags()
            );
        }
    }
}
