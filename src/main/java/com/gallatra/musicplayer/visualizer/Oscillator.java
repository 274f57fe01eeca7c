package com.gallatra.musicplayer.visualizer;

public class Oscillator {

    /**
     * The part of delta reached at the given frame of an eased-out move over frames frames: fast
     * at first, slowing down, and all of delta from the last frame on.
     */
    public static int interpolate(int frame, int frames, int delta) {
        if (frame >= frames) {
            return delta;
        }
        double rest = 1 - (double) frame / frames;
        return (int) (delta * (1 - rest * rest));
    }
}
