/*
 * Lets the user pick a start and an end on two seek bars measured in milliseconds, preview that
 * stretch with a MediaPlayer, and write it to a new file next to the source. onCreate reads the
 * source's type and length through AudioCutter and finishes at once when either is unknown, so the
 * views are bound only after that check passes. The player field is non-null exactly while a
 * preview runs; the stopAtEnd poll reads it, and stopPlaying is the one place that ends both.
 * Saving cuts with AudioCutter, registers the result with the media provider and reports
 * RESULT_OK.
 */
package com.gallatra.ringdroid;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.recorder.music.bstech.videoplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Cuts a part of one song into a new file beside it. MainActivity.openRingdroidEditor starts it
 * with ACTION_EDIT and the extras file_path, file_title and song_id. It returns RESULT_OK once the
 * new file is saved and added to the MediaStore, and RESULT_CANCELED on back or cancel. Only MP3
 * and WAV files can be cut (see AudioCutter).
 */
public class RingdroidEditActivity extends AppCompatActivity {
    /**
     * Set once in onCreate; when the source cannot be read, mimeType stays null, durationMs is -1
     * or 0, and the screen finishes before the views are bound.
     */
    private File file;
    private String mimeType;
    private long durationMs;

    private SeekBar startBar;
    private SeekBar endBar;
    private TextView startText;
    private TextView endText;
    private Button playButton;
    private EditText nameEdit;

    private MediaPlayer player;
    /**
     * Uses the main looper, so stopAtEnd runs on the same thread as the clicks that create and
     * release player and never sees it change mid-check.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Stops the preview once it reaches the chosen end.
    private final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            // Ends the preview when playback stopped by itself, for example at the end of the
            // file, or when the position reached the end bar. Otherwise it checks again in 50 ms,
            // so the preview can run past the chosen end by up to about that much.
            if (!player.isPlaying() || player.getCurrentPosition() >= endBar.getProgress()) {
                stopPlaying();
            } else {
                handler.postDelayed(this, 50);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so every early finish, the back key or the cancel button reports
        // RESULT_CANCELED; only save replaces it.
        setResult(RESULT_CANCELED);
        String path = getIntent().getStringExtra("file_path");
        String title = getIntent().getStringExtra("file_title");

        file = path == null ? null : new File(path);
        try {
            mimeType = file == null ? null : AudioCutter.getMimeType(file);
            // The duration is read only for a type AudioCutter recognises, and -1 marks an
            // unsupported file. An IOException from either call clears mimeType, so the check
            // below rejects the file in every failing case.
            durationMs = mimeType == null ? -1 : AudioCutter.getDurationMillis(file);
        } catch (IOException e) {
            mimeType = null;
        }
        if (mimeType == null || durationMs <= 0) {
            Toast.makeText(this, R.string.ringdroid_msg_cannot_edit, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // file is non-null here, because a null path leaves mimeType null and the screen has
        // already finished.
        if (title == null) title = file.getName();

        setContentView(R.layout.activity_ringdroid_edit);
        setTitle(R.string.ringdroid_title);
        ((TextView) findViewById(R.id.text_song_title)).setText(title);
        ((TextView) findViewById(R.id.text_song_length))
                .setText(getString(R.string.ringdroid_length, formatTime(durationMs)));

        startBar = findViewById(R.id.seek_start);
        endBar = findViewById(R.id.seek_end);
        startText = findViewById(R.id.text_start_time);
        endText = findViewById(R.id.text_end_time);
        playButton = findViewById(R.id.btn_play_part);
        nameEdit = findViewById(R.id.edit_file_name);

        // Both bars only refresh the labels, and nothing stops start from passing end. togglePlay
        // and save therefore each reject a range where end is not after start.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Progress is in milliseconds, with the whole file as the range. The int cast limits this
        // to files shorter than Integer.MAX_VALUE ms, about 24.8 days.
        startBar.setMax((int) durationMs);
        endBar.setMax((int) durationMs);
        startBar.setProgress(0);
        endBar.setProgress((int) durationMs);
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);
        showTimes();

        // save trims this offered name and adds the extension that matches the source type.
        nameEdit.setText(getString(R.string.ringdroid_default_name, title));
        playButton.setOnClickListener(v -> togglePlay());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the preview player whenever the screen leaves the foreground, so the sound does
        // not go on behind another screen.
        stopPlaying();
    }

    private void showTimes() {
        startText.setText(getString(R.string.ringdroid_start, formatTime(startBar.getProgress())));
        endText.setText(getString(R.string.ringdroid_end, formatTime(endBar.getProgress())));
    }

    private static String formatTime(long ms) {
        // Shows minutes, seconds and truncated tenths. For 83 456 ms: 83456 / 60000 = 1, 83456 /
        // 1000 % 60 = 23 and 83456 / 100 % 10 = 4, giving 1:23.4. Minutes are not wrapped into
        // hours, so 3 725 000 ms shows as 62:05.0.
        return String.format(Locale.getDefault(), "%d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }

    /**
     * Plays the chosen part of the original file, or stops the preview if it is playing.
     */
    private void togglePlay() {
        // A non-null player means a preview is running, so the same button stops it.
        if (player != null) {
            stopPlaying();
            return;
        }
        if (endBar.getProgress() <= startBar.getProgress()) {
            Toast.makeText(this, R.string.ringdroid_msg_bad_range, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            // prepare() loads the file synchronously on the main thread, before the seek to the
            // start bar's millisecond position.
            player.prepare();
            player.seekTo(startBar.getProgress());
            player.start();
        } catch (Exception e) {
            // stopPlaying releases the half-built player and resets the field, so the next tap
            // starts from scratch.
            stopPlaying();
            Toast.makeText(this, R.string.ringdroid_msg_cannot_play, Toast.LENGTH_SHORT).show();
            return;
        }
        playButton.setText(R.string.ringdroid_stop);
        // Starts the poll at once; it re-posts itself every 50 ms until stopPlaying removes it.
        handler.post(stopAtEnd);
    }

    private void stopPlaying() {
        // The callback is removed first, so no poll can run after player has been released and set
        // to null.
        handler.removeCallbacks(stopAtEnd);
        if (player != null) {
            player.release();
            player = null;
        }
        // playButton is null when onCreate finished before binding the views.
        if (playButton != null) playButton.setText(R.string.ringdroid_play);
    }

    /**
     * Saves the chosen part beside the original under the entered name, adds it to the
     * MediaStore and returns RESULT_OK.
     */
    private void save() {
        long start = startBar.getProgress();
        long end = endBar.getProgress();
        String name = nameEdit.getText().toString().trim();
        if (end <= start) {
            Toast.makeText(this, R.string.ringdroid_msg_bad_range, Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.ringdroid_msg_no_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The extension follows the source type: a WAV source gives name.wav and anything else
        // name.mp3. For example, "My tone" cut from an MP3 becomes My tone.mp3 in the source's
        // folder.
        File out = new File(file.getParentFile(), name + (AudioCutter.MIME_WAV.equals(mimeType) ? ".wav" : ".mp3"));
        // An existing file of that name is never overwritten; the user must pick another name.
        if (out.exists()) {
            Toast.makeText(this, R.string.ringdroid_msg_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview is released before cutting, so the player no longer has the source open
        // while AudioCutter reads it.
        stopPlaying();
        try {
            AudioCutter.cut(file, out, start, end);
            addToMediaStore(out, name);
        } catch (IOException e) {
            // A failure in the cut or in registering the file keeps the screen open, with
            // RESULT_CANCELED still set.
            Toast.makeText(this, R.string.ringdroid_msg_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, getString(R.string.ringdroid_msg_saved, out.getName()), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Inserts the new file into MediaStore.Audio.Media. Where the provider refuses the insert
     * (the row may already exist on newer releases), the file is handed to the media scanner.
     */
    private void addToMediaStore(File out, String title) throws IOException {
        // MediaStore date columns are in seconds, hence the division of the millisecond clock.
        long now = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, out.getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, out.getName());
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.SIZE, out.length());
        // The duration is read back from the new file, not worked out from start and end. An
        // IOException here reaches save and shows the save-failed message.
        values.put(MediaStore.Audio.Media.DURATION, AudioCutter.getDurationMillis(out));
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DATE_ADDED, now);
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, now);
        Uri uri = null;
        try {
            uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // Handed to the scanner below.
        }
        // The file goes to the scanner only when the insert gave no row, so a successful insert is
        // not followed by a second registration.
        if (uri == null) {
            MediaScannerConnection.scanFile(this, new String[]{out.getAbsolutePath()}, new String[]{mimeType}, null);
        }
    }
}
