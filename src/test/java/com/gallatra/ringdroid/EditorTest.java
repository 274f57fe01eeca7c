/*
 * Runs the ringtone editor on copies of the sample files, placed in a temporary folder that is
 * handed to Phone.boot. Each test starts the editor with an edit intent and uses choose to set the
 * start bar, the end bar and the file name. It then presses save, cancel, play or back. The checks
 * cover the written file's MIME type, length and bytes, its provider row, the activity result and
 * whether the editor finishes.
 */
package com.gallatra.ringdroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallatra.musicplayer.Phone;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.recorder.music.bstech.videoplayer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** The ringtone editor, started as MainActivity.openRingdroidEditor starts it, on copies of the sample media. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Each test gets a fresh folder, which is deleted afterwards; the last test lists it to prove
     * that nothing was written but the copied song.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File copy(String name) throws IOException {
        File f = new File(tmp.getRoot(), name);
        Files.copy(new File(Phone.SAMPLES, name).toPath(), f.toPath());
        return f;
    }

    /**
     * Uses the same action and extras as the intent checked in the first test, with a fixed title
     * and a song id of 1.
     */
    private static RingdroidEditActivity editor(File file) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RingdroidEditActivity.class).setAction(Intent.ACTION_EDIT)
                .putExtra("file_path", file.getAbsolutePath()).putExtra("file_title", "Song").putExtra("song_id", 1L);
        return Phone.start(RingdroidEditActivity.class, i);
    }

    /**
     * Bar progress is in milliseconds, since the tests compare the saved length with end - start.
     * setProgress clamps to each bar's range.
     */
    private static void choose(Activity editor, int startMs, int endMs, String name) {
        ((SeekBar) editor.findViewById(R.id.seek_start)).setProgress(startMs);
        ((SeekBar) editor.findViewById(R.id.seek_end)).setProgress(endMs);
        // A null name leaves the file name field as the editor set it.
        if (name != null) ((EditText) editor.findViewById(R.id.edit_file_name)).setText(name);
    }

    /**
     * Returns the first offset where part occurs whole inside in, or -1 if it never does; an empty
     * part matches at 0. For example, {2, 3} in {1, 2, 3} gives 1.
     */
    private static int indexOf(byte[] in, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= in.length; i++) {
            for (int j = 0; j < part.length; j++) if (in[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    @Test
    public void savingWritesTheChosenPartBesideTheSongAndTheDrawerCountsIt() throws Exception {
        File song = copy("Morning Tone.mp3");
        Phone.boot(tmp.getRoot());
        MainActivity main = Phone.start(MainActivity.class, null);
        // Waits until the drawer counts the single copied song as (01) before querying.
        assertTrue(Phone.until(() -> "(01)".equals(((TextView) main.findViewById(R.id.tv_total_musics)).getText().toString())));
        Song s = MediaStoreHelper.querySongs(main, null).get(0);
        main.openRingdroidEditor(s);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_EDIT, started.getAction());
        assertEquals(song.getAbsolutePath(), started.getStringExtra("file_path"));
        assertEquals(s.getId(), started.getLongExtra("song_id", -1));

        RingdroidEditActivity editor = Phone.start(RingdroidEditActivity.class, started);
        assertTrue(Phone.texts(editor.getWindow().getDecorView()).contains("Morning Tone"));
        long length = AudioCutter.getDurationMillis(song);
        // For an 8000 ms song, the part runs from 2000 to 6000 ms, which is the middle half.
        int start = (int) (length / 4), end = (int) (length * 3 / 4);
        choose(editor, start, end, "Morning Part");
        editor.findViewById(R.id.btn_save).performClick();
        Phone.settle();

        File out = new File(tmp.getRoot(), "Morning Part.mp3");
        assertEquals(AudioCutter.MIME_MP3, AudioCutter.getMimeType(out));
        // Whole frames of about 26 ms each, taken unchanged from the middle of the song.
        assertEquals(end - start, AudioCutter.getDurationMillis(out), 30);
        byte[] part = Files.readAllBytes(out.toPath()), whole = Files.readAllBytes(song.toPath());
        // The part's bytes occur unchanged inside the song and begin after its first eighth. Since
        // the cut starts at a quarter of the length, this rules out a copy taken from the song's
        // opening.
        assertTrue(indexOf(whole, part) > whole.length / 8);
        // Saving adds a provider row for the new file, titled with the typed name.
        try (Cursor c = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, MediaStore.Audio.Media.DATA + " = ?",
                new String[]{out.getAbsolutePath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Morning Part", c.getString(0));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // Handing the result back to MainActivity makes its drawer count both songs.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        Phone.settle();
        assertEquals("(02)", ((TextView) main.findViewById(R.id.tv_total_musics)).getText().toString());
    }

    @Test
    public void aWavIsCutOnSamplesAndAPlayedPartStopsAtItsEnd() throws Exception {
        File wav = copy("Chime.wav");
        Phone.boot(tmp.getRoot());
        RingdroidEditActivity editor = editor(wav);
        long length = AudioCutter.getDurationMillis(wav);
        // Robolectric's media player shadow prepares only the sources it has media info for, so
        // the WAV's length is registered here with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo((int) length, 0));
        // From 100 to 400 ms, which gives a 300 ms part.
        choose(editor, 100, 400, "Chime Part");
        TextView play = editor.findViewById(R.id.btn_play_part);
        play.performClick();
        assertEquals(editor.getString(R.string.ringdroid_stop), play.getText().toString());
        // 500 ms of main-looper time runs past the part's 300 ms, so playback has stopped and the
        // button reads Play again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(editor.getString(R.string.ringdroid_play), play.getText().toString());

        editor.findViewById(R.id.btn_save).performClick();
        File out = new File(tmp.getRoot(), "Chime Part.wav");
        assertEquals(AudioCutter.MIME_WAV, AudioCutter.getMimeType(out));
        // A WAV is cut on whole samples, so the length lands within 1 ms of 300.
        assertEquals(300, AudioCutter.getDurationMillis(out), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void cancelBackAndABadRangeSaveNothingAndOtherFormatsAreRefused() throws Exception {
        File song = copy("Evening Tone.mp3");
        Phone.boot(tmp.getRoot());
        RingdroidEditActivity editor = editor(song);
        choose(editor, 1000, 500, "Evening Part");
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(editor.getString(R.string.ringdroid_msg_bad_range), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.btn_cancel).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());

        RingdroidEditActivity again = editor(song);
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        // Neither the refused save, the cancel nor back wrote a file, so only the copied song is
        // left.
        assertArrayEquals(new String[]{"Evening Tone.mp3"}, tmp.getRoot().list());

        // A video file is refused as soon as the editor starts, with a toast and a finish and no
        // user action.
        RingdroidEditActivity video = editor(copy("Clip.mp4"));
        assertEquals(video.getString(R.string.ringdroid_msg_cannot_edit), ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }
}
