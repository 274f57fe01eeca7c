package com.gallatra.musicplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.recorder.music.bstech.videoplayer.R;

/**
 * Equalizer bars that mark the playing row. While playing the bars rise and fall; otherwise they
 * stand still.
 */
public class WaveBar extends View {

    private static final int BAR_COUNT = 3;
    /** Bar heights, as a fraction of the view height, while standing still. */
    private static final float[] STILL_LEVELS = {0.5f, 0.9f, 0.7f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing = false;

    public WaveBar(Context context) {
        this(context, null);
    }

    public WaveBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * @param animate true to move the bars, false to stop them.
     */
    public void setPlaying(boolean animate) {
        playing = animate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share the width: three bars with a gap of half a bar between them.
        float barWidth = width / (BAR_COUNT + (BAR_COUNT - 1) * 0.5f);
        float bottom = getPaddingTop() + height;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = playing
                    ? 0.2f + 0.8f * (float) Math.abs(Math.sin(time / 180.0 + i * 1.3))
                    : STILL_LEVELS[i];
            float left = getPaddingLeft() + i * barWidth * 1.5f;
            canvas.drawRect(left, bottom - height * level, left + barWidth, bottom, paint);
        }
        if (playing && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
