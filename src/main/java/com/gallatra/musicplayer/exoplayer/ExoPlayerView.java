/*
 * A StyledPlayerView that adds nothing of its own; the two-argument constructor lets layout
 * inflation create it, passing the XML attributes straight to the superclass.
 */
package com.gallatra.musicplayer.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * The video surface and controls of the player screen (id exoplayer in activity_vplayer).
 */
public class ExoPlayerView extends StyledPlayerView {

    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
