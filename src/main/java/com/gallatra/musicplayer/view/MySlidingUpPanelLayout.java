package com.gallatra.musicplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The sliding panel that holds the player over the home content (home_content_layout).
 */
public class MySlidingUpPanelLayout extends SlidingUpPanelLayout {

    public MySlidingUpPanelLayout(Context context) {
        super(context);
    }

    public MySlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
