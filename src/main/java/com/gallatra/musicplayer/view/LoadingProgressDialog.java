/*
 * Builds a loading dialog that replaces the stock ProgressDialog look with a custom layout on a
 * transparent window, showing an optional message under an accent-tinted spinner. Both static
 * factories return it indeterminate and non-cancelable. Any message is stored at construction and
 * applied only when onCreate inflates the layout.
 */
package com.gallatra.musicplayer.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.recorder.music.bstech.videoplayer.R;

public class LoadingProgressDialog extends ProgressDialog {

    private String message;

    public LoadingProgressDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the message; the other two leave it null, which makes onCreate
     * hide the text view.
     */
    public LoadingProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog createIndeterminateDialog(final Context context) {
        ProgressDialog dialog = new LoadingProgressDialog(context);
        dialog.setIndeterminate(true);
        // Non-cancelable means the back key and outside taps do not dismiss it, so the caller must
        // dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog createMessageDialog(final Context context, final String message) {
        ProgressDialog dialog = new LoadingProgressDialog(context, message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the layout's own drawing visible around the
        // spinner.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_progress_dialog);
        TextView textView = findViewById(R.id.text_message);
        if (message == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(message);
        }
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        // MULTIPLY tints the indeterminate drawable by multiplying its pixels with the accent
        // colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
    }
}
