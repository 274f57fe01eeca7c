/*
 * Picks the first real screen from the launch intent and the first-run flag, then finishes so that
 * Back never returns to this screen.
 */
package com.gallatra.musicplayer.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallatra.musicplayer.utils.IntroPrefs;

/**
 * Launcher screen. Opens the intro pages on the first run and the main screen otherwise. The
 * widget's ACTION_EXPANDED_PANEL goes straight on to MainActivity, so the player opens expanded.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null intent or a null action falls through to the first-run check, because equals on
        // the constant handles null.
        String action = getIntent() != null ? getIntent().getAction() : null;
        Intent next;
        // This check comes before the first-run check, so a widget launch skips the intro even on
        // the first run.
        if (MainActivity.ACTION_EXPANDED_PANEL.equals(action)) {
            next = new Intent(this, MainActivity.class);
            // The action is copied onto the new intent because it is the only signal MainActivity
            // gets for the expanded panel.
            next.setAction(action);
        } else if (IntroPrefs.isFirstRun(this)) {
            next = new Intent(this, IntroActivity.class);
        } else {
            next = new Intent(this, MainActivity.class);
        }
        startActivity(next);
        finish();
    }
}
