package com.gallatra.musicplayer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a BarVisualizer from the FFT data VisualizerManager captures, redrawing every frame once
 * startVisualizing has been called.
 */
public class VisualizerFullView extends View {

    /**
     * The height the bars may reach, in dp; the bar bitmap is a little taller.
     */
    private static final int MAX_BAR_HEIGHT_DP = 105;
    /**
     * BarVisualizer reads bytes 80 to 584 of the capture.
     */
    private static final int MIN_DATA_LENGTH = 585;

    private final Visualizer renderer;
    private boolean sized = false;
    private boolean visualizing = false;

    public VisualizerFullView(Context context) {
        this(context, null);
    }

    public VisualizerFullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderer = new BarVisualizer(context);
    }

    public void startVisualizing() {
        visualizing = true;
        invalidate();
    }

    void updateData(byte[] data) {
        if (visualizing && data.length >= MIN_DATA_LENGTH) {
            renderer.processAudio(data);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.setSize(w, h, (int) (MAX_BAR_HEIGHT_DP * getResources().getDisplayMetrics().density));
        sized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visualizing && sized) {
            renderer.draw(canvas);
            postInvalidateOnAnimation();
        }
    }
}
