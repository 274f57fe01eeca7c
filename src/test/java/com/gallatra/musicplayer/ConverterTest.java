/*
 * Drives the convert-to-MP3 flow from the video screen, with the extractor and codec shadows
 * supplying the clip's tracks. It checks the written file, the saved and no-sound messages, the
 * free-conversion limit and the converter list. Each test registers tracks for Movies/Clip.mp4
 * before tapping, because the conversion reads them when it runs. convert and
 * saveUnderTheOfferedName walk the options sheet and the name dialog, and top reads whichever
 * dialog is newest. The last test measures the timeline view directly at a fixed 400 px width.
 */
package com.gallatra.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gallatra.host.MediaProviderStandIn;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.activity.PremiumActivity;
import com.gallatra.musicplayer.fragment.ConverterFragment;
import com.gallatra.musicplayer.utils.AppConstants;
import com.gallatra.musicplayer.utils.DimensionUtils;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.view.TemplateVideoTimelineView;
import com.recorder.music.bstech.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Converting a video's sound to MP3 from a video row, and the converter list. The phone's AAC
 * decoder is played by a codec that hands on the PCM the extractor gives it (Robolectric has no
 * real decoders), so the MP3 is LAME's encoding of that PCM.
 */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    /**
     * Sample rate of the fake audio track; sine(RATE) gives exactly one second at this rate.
     */
    private static final int RATE = 48000;
    private File clip;
    private File output;
    private MainActivity main;

    @Before
    public void openVideoHome() throws Exception {
        main = VideoTest.openVideoHome();
        clip = new File(Environment.getExternalStorageDirectory(), "Movies/Clip.mp4");
        // The conversion is expected to write into Music/VideoConverter under the video's name,
        // with .mp3 in place of .mp4.
        output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VideoConverter/Clip.mp3");
        // The decoder copies each input buffer to its output unchanged, so the extractor's PCM
        // samples reach the MP3 encoder as if decoded.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
    }

    @Test
    public void convertWritesTheSoundAsMp3AndTheConverterListShowsIt() throws Exception {
        // A video track comes first, so the audio track is not the only track in the file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), MediaFormat.createVideoFormat("video/avc", 96, 64), new byte[16]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, RATE, 1), sine(RATE));
        PlayerState.isPaused = false; // a song plays: opening the converter pauses it
        Dialog done = convert();
        // Opening the converter must have sent ACTION_PAUSE, the same request
        // PlaybackController.pause sends to the playback service.
        assertTrue(shadowOf(main.getApplication()).getAllStartedServices().stream().anyMatch(i -> AppConstants.ACTION_PAUSE.equals(i.getAction())));
        // Passes only once a dialog newer than the name dialog shows the saved text, so the name
        // dialog itself cannot satisfy the wait.
        assertTrue(Phone.until(() -> ShadowDialog.getLatestDialog() != done && Phone.texts(top()).contains("Saved as MP3")));
        byte[] mp3 = Files.readAllBytes(output.toPath());
        int frame = firstFrame(mp3);
        // The low bit of the second header byte is masked off, so the check holds whether or not a
        // CRC follows the header.
        assertEquals("MPEG-1 layer III", 0xFFFA, ((mp3[frame] & 0xFF) << 8 | (mp3[frame + 1] & 0xFE)));
        assertEquals("48 kHz", 1, (mp3[frame + 2] >> 2) & 3);
        assertEquals("mono", 3, (mp3[frame + 3] >> 6) & 3);
        // one second of sound at 128 kbps is about 16 000 bytes, not half or double that
        assertTrue(mp3.length + " bytes", mp3.length > 12000 && mp3.length < 22000);

        // The output folder is registered with the media provider before the list opens, so the
        // converter list opened next can find Clip.
        MediaProviderStandIn.scanFolder(main, output.getParentFile());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the saved dialog must bring the converter fragment into
        // content_layout with a row for Clip.
        assertTrue(Phone.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof ConverterFragment
                && Phone.row(main.getWindow().getDecorView(), "Clip") != null));
    }

    @Test
    public void aVideoWithoutSoundSaysSoAndLeavesNoFile() throws Exception {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), MediaFormat.createVideoFormat("video/avc", 96, 64), new byte[16]);
        Dialog done = convert();
        assertTrue(Phone.until(() -> ShadowDialog.getLatestDialog() != done && Phone.texts(top()).contains("This video has no sound")));
        // A clip with no audio track must leave no Clip.mp3 behind.
        assertFalse(output.exists());
    }

    @Test
    public void anUnpaidUserSavesThreeConversionsAndTheFourthAsksToUpgrade() throws Exception {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, RATE, 1), sine(RATE));
        // This time the clip has only an audio track. convert starts the first conversion, and
        // each loop pass waits for that save's message.
        Dialog name = convert();
        for (int saved = 1; saved <= 3; saved++) {
            Dialog asked = name;
            assertTrue(Phone.until(() -> ShadowDialog.getLatestDialog() != asked && Phone.texts(top()).contains("Saved as MP3")));
            // The free-uses notice stays visible after the first and second saves and is gone
            // after the third.
            assertEquals(saved < 3, main.findViewById(R.id.tv_free_3_time).isShown());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Taps convert again. After the third save this fourth attempt opens the upgrade
            // dialog, and the helper presses save only when the newest dialog has a name field.
            name = saveUnderTheOfferedName();
        }
        // Three files in the folder show that each of the three saves went to a separate name.
        assertEquals(3, output.getParentFile().list().length);
        assertTrue(main.findViewById(R.id.iv_vip).isShown());
        DialogFragment upgrade = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AskJoinVipDialog");
        upgrade.requireDialog().findViewById(R.id.btn_join_vip).performClick();
        // Join VIP in the upgrade dialog must start PremiumActivity.
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTimelineLoadsOnlyTheNewSourcesFramesAndSnapsADraggedHandleToSeconds() throws Exception {
        var line = new TemplateVideoTimelineView(main) {
            // Counts the entries in frames beyond frameCount. The subclass is needed because the
            // test cannot read those members from outside.
            int extraFrames() { return frames.size() - frameCount; }
        };
        new FrameLayout(main).addView(line);
        // Laid out at 400 px wide, so the handle positions below are known.
        line.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 400, line.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        List<String> image = List.of("src/main/res/drawable/default_art.png");
        line.setImageSource(image, 10_000);
        line.draw(canvas);
        Thread.sleep(300); // the old source's first frame is made and waits on the main looper
        // The same source is set again while the first load may still be pending. Frames from that
        // replaced load must not be added.
        line.setImageSource(image, 10_000);
        line.draw(canvas);
        // Gives a second load time to add frames. The result is ignored, since the expected
        // outcome is that the wait runs out.
        Phone.until(() -> line.extraFrames() > 1);
        assertEquals("frames 0 to frameCount, one chain", 1, line.extraFrames());

        // The track is taken to run from edge to 400 - edge px, with the left handle at edge
        // meaning time 0.
        int edge = DimensionUtils.dpToPx(main, 32);
        line.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, edge, 10, 0));
        // Moving 12.3% along the track gives 0.123 × 10 000 ms = 1 230 ms, which must snap to the
        // whole second 1 000 ms.
        line.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, edge + 0.123f * (400 - 2 * edge), 10, 0));
        assertEquals(1000, line.getLeftTime(), 1);
    }

    /** Taps convert to MP3 in the row's options, then convert, and saves under the offered name; returns that name dialog. */
    private Dialog convert() throws InterruptedException {
        // Opens the row's options sheet through its more button.
        Phone.row(main.getWindow().getDecorView(), "Clip.mp4").findViewById(R.id.btn_more).performClick();
        Phone.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_convert_mp3).performClick();
        Phone.settle();
        // The free-uses notice is visible before any conversion.
        assertTrue(main.findViewById(R.id.tv_free_3_time).isShown());
        AlertDialog name = saveUnderTheOfferedName();
        // The name dialog offers the video's name without its extension.
        assertEquals("Clip", ((TextView) name.findViewById(R.id.edit_text)).getText().toString());
        return name;
    }

    /** Taps convert and, when the name dialog opens, saves under the name it offers; returns the dialog then on top. */
    private AlertDialog saveUnderTheOfferedName() throws InterruptedException {
        Thread.sleep(300); // the button takes no second tap within 300 ms
        main.findViewById(R.id.btn_convert).performClick();
        Phone.settle();
        Dialog top = ShadowDialog.getLatestDialog();
        // Presses save only when the newest dialog has a name field; any other dialog is returned
        // untouched.
        if (top.findViewById(R.id.edit_text) != null) ((AlertDialog) top).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (AlertDialog) top;
    }

    private static View top() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** One second of a 440 Hz tone as 16-bit little-endian mono PCM. */
    private static byte[] sine(int rate) {
        byte[] pcm = new byte[rate * 2];
        for (int i = 0; i < rate; i++) {
            // With amplitude 8000 the samples stay well inside the 16-bit range, and sample i is
            // the tone at time i / rate seconds.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            // Low byte first, then high byte, so one second at 48 000 Hz fills 96 000 bytes.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    /** Offset of the first MPEG audio frame, after an ID3v2 tag if there is one. */
    private static int firstFrame(byte[] mp3) {
        int i = 0;
        if (mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3') {
            // The ID3v2 size is four bytes of seven bits each, counted after the ten-byte header.
            // A size field of 0, 0, 2, 1 gives 10 + 2 × 128 + 1 = 267.
            i = 10 + ((mp3[6] & 0x7F) << 21 | (mp3[7] & 0x7F) << 14 | (mp3[8] & 0x7F) << 7 | (mp3[9] & 0x7F));
        }
        while ((mp3[i] & 0xFF) != 0xFF || (mp3[i + 1] & 0xE0) != 0xE0) i++;
        // The scan has stopped at the first 0xFF byte followed by a byte with its top three bits
        // set, the MPEG frame sync.
        return i;
    }
}
