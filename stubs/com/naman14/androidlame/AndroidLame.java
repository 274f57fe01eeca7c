// Stand-in for com.naman14.androidlame.AndroidLame (TAndroidLame, served only on JitPack, native LAME):
// the same calls, handed on to the pure-Java LAME port de.sciss:jump3r (its mp3 package, wired up as
// jump3r's own LameEncoder does, without the javax.sound classes Android lacks).
package com.naman14.androidlame;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * Lacks the real class's close() and its encode() for separate left and right buffers, so nothing
 * here frees the encoder explicitly.
 */
public class AndroidLame {
    private final Lame lame = new Lame();
    private final LameGlobalFlags flags;
    private final int channels;

    AndroidLame(LameBuilder builder) {
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets presets = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        presets.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        channels = builder.outChannels;
        flags = lame.lame_init();
        flags.num_channels = channels;
        flags.in_samplerate = builder.inSampleRate;
        flags.brate = builder.outBitrate;
        flags.quality = builder.quality;
        id3.id3tag_init(flags);
        flags.write_id3tag_automatic = false;
        int result = lame.lame_init_params(flags);
        if (result < 0) {
            throw new IllegalArgumentException("LAME rejected the settings: " + result);
        }
    }

    /**
     * Encodes interleaved 16-bit PCM (left, right, left, ... for two channels) into mp3buf.
     * Returns the number of bytes written, or a negative LAME error code.
     */
    public int encodeBufferInterLeaved(short[] pcm, int samples, byte[] mp3buf) {
        int[] left = new int[samples];
        int[] right = new int[samples];
        for (int i = 0; i < samples; i++) {
            // LAME's int input is full 32-bit scale.
            left[i] = pcm[i * channels] << 16;
            right[i] = channels > 1 ? pcm[i * channels + 1] << 16 : left[i];
        }
        return lame.lame_encode_buffer_int(flags, left, right, samples, mp3buf, 0, mp3buf.length);
    }

    /** Writes the last frames into mp3buf and returns the number of bytes written. */
    public int flush(byte[] mp3buf) {
        return lame.lame_encode_flush(flags, mp3buf, 0, mp3buf.length);
    }
}
