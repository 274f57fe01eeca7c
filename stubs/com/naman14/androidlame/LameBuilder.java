// Stand-in for com.naman14.androidlame.LameBuilder (TAndroidLame, served only on JitPack): the settings of
// an AndroidLame encoder, with the library's defaults (44100 Hz, 2 channels, 128 kbps, quality 5).
package com.naman14.androidlame;

/**
 * Lacks the real builder's other settings, such as output sample rate, mode and the ID3 fields.
 */
public class LameBuilder {
    int inSampleRate = 44100;
    int outChannels = 2;
    int outBitrate = 128;
    int quality = 5;

    public LameBuilder setOutBitrate(int bitrate) {
        this.outBitrate = bitrate;
        return this;
    }

    public LameBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public LameBuilder setInSampleRate(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    public LameBuilder setOutChannels(int channels) {
        this.outChannels = channels;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
