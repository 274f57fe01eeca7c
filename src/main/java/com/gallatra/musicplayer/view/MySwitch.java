/*
 * Switch widget that applies one selector drawable as its background from every constructor, so
 * instances built in code and inflated from XML look the same.
 */
package com.gallatra.musicplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.recorder.music.bstech.videoplayer.R;

public class MySwitch extends SwitchCompat {

    public MySwitch(@NonNull Context context) {
        super(context);
        setupBackground();
    }

    public MySwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    public MySwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBackground();
    }

    /**
     * Each constructor calls this after the superclass has applied any XML attributes, so this
     * background replaces one set in layout XML.
     */
    private void setupBackground() {
        setBackgroundResource(R.drawable.selector_switch);
    }
}
