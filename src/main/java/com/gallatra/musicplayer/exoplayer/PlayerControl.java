package com.gallatra.musicplayer.exoplayer;

/**
 * What the player dialogs ask of the video player that hosts them. The names are the ones the
 * dialogs call; each comment says what the call means.
 */
public interface PlayerControl {
    /** A player dialog (list, timer, brightness, speed, pitch) was dismissed. */
    void onDialogClosed();

    /** The video timer was switched on or off; its settings are in the preferences. */
    void onVideoTimerChanged();

    /** The screen brightness the user chose, in percent (0-100). */
    void setBrightness(int brightnessPercent);

    /** The pitch the user chose (0.5-3.0). */
    void setPitch(float pitch);

    /** The playback speed the user chose (0.25-4.0). */
    void setSpeed(float speed);
}
