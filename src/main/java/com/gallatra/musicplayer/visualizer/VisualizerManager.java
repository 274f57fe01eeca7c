package com.gallatra.musicplayer.visualizer;

/**
 * The one android.media.audiofx.Visualizer on the player's audio session. It feeds the FFT it
 * captures to the attached view. Without RECORD_AUDIO the Visualizer cannot be made; it is tried
 * again when the session is set or a view is attached.
 */
public class VisualizerManager {

    private static VisualizerManager instance;

    private android.media.audiofx.Visualizer visualizer;
    private int audioSessionId = -1;
    private VisualizerFullView view;

    public static VisualizerManager getInstance() {
        if (instance == null) {
            instance = new VisualizerManager();
        }
        return instance;
    }

    public void setAudioSessionId(int audioSessionId) {
        if (this.audioSessionId != audioSessionId) {
            release();
            this.audioSessionId = audioSessionId;
        }
        start();
    }

    public void attachView(VisualizerFullView view) {
        this.view = view;
        start();
    }

    public void release() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }

    private void start() {
        if (visualizer != null || audioSessionId == -1) {
            return;
        }
        try {
            visualizer = new android.media.audiofx.Visualizer(audioSessionId);
            visualizer.setCaptureSize(android.media.audiofx.Visualizer.getCaptureSizeRange()[1]);
            visualizer.setDataCaptureListener(new android.media.audiofx.Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(android.media.audiofx.Visualizer v, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(android.media.audiofx.Visualizer v, byte[] fft, int samplingRate) {
                    if (view != null) {
                        view.updateData(fft);
                    }
                }
            }, android.media.audiofx.Visualizer.getMaxCaptureRate(), false, true);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // No RECORD_AUDIO permission, or the effect is not available on this session.
            e.printStackTrace();
            visualizer = null;
        }
    }
}
