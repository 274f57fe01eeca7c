package com.gallatra.musicplayer.visualizer;

import android.graphics.Canvas;

/**
 * A renderer that VisualizerFullView draws: it is sized with setSize, fed with processAudio and
 * drawn once per frame.
 */
public interface Visualizer {

    float getVolume();

    void processAudio(byte[] data);

    void refresh();

    void setAlpha(int alpha);

    void setBarSize(int barSize);

    int getCustomColorSet();

    void setColorSet(int colorSet);

    void setMICSensitivity(int progress);

    void setStick(boolean stick);

    void setUseMic(boolean useMic);

    void setSize(int width, int height, int scale);

    void draw(Canvas canvas);
}
