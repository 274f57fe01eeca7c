/*
 * Shows a dialog of actions on a song list and forwards the chosen one to an ActionListener
 * supplied by the caller. A factory stores the mode in the arguments bundle and the listener in a
 * field. onCreate reads the mode back, and onCreateDialog uses it to decide which of the three
 * extra buttons are hidden and which get this class as their click handler. onClick then maps the
 * clicked button id to one listener call before dismissing. Shuffle, play next and add to queue
 * are wired in every mode.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.recorder.music.bstech.videoplayer.R;

/**
 * Lists actions for a song list; each button forwards to ActionListener and then closes the
 * dialog.
 */
public class ChooseListActionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Album-art mode offers the album-art change below API 29 but never rename or delete.
     */
    static final int MODE_ALBUM_ART = 1;
    /**
     * Playlist mode hides the album-art change and offers delete, plus rename up to API 29.
     */
    static final int MODE_PLAYLIST = 2;
    private static final int MODE_DEFAULT = 0;
    /**
     * Holds an int, which onCreate reads back with getInt.
     */
    private static final String ARG_MODE = "isPlaylist";
    /**
     * Set only by the factories and never restored from saved state, which is why onClick checks
     * it for null.
     */
    private ActionListener actionListener;
    /**
     * Overwritten in onCreate whenever arguments exist, so it is only meaningful from onCreate on;
     * onCreateDialog runs after it.
     */
    private int mode = MODE_DEFAULT;

    /**
     * mode is MODE_ALBUM_ART, MODE_PLAYLIST, or any other
     * value, which gives the default layout. The listener is kept only in a field, so an instance
     * recreated by the system has none.
     */
    public static ChooseListActionDialog newInstance(int mode, ActionListener actionListener) {

        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);

        ChooseListActionDialog dialog = new ChooseListActionDialog();
        dialog.setArguments(args);
        dialog.actionListener = actionListener;
        return dialog;
    }

    /**
     * No arguments are set, so mode stays MODE_DEFAULT.
     */
    public static ChooseListActionDialog newInstance(ActionListener actionListener) {

        ChooseListActionDialog dialog = new ChooseListActionDialog();
        dialog.actionListener = actionListener;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener this returns before dismiss(), so only Cancel closes the dialog.
        if (actionListener == null) return;

        // Only buttons given this listener in onCreateDialog can reach this switch. For example,
        // in MODE_PLAYLIST on API 30 btn_rename is GONE and unwired, so its case never runs.
        switch (v.getId()) {
            case R.id.btn_shuffle:
                actionListener.onShuffle();
                break;
            case R.id.btn_play_next:
                actionListener.onPlayNext();
                break;
            case R.id.btn_add_to_queue:
                actionListener.onAddToQueue();
                break;
            case R.id.btn_change_album_art:
                actionListener.onChangeAlbumArt();
                break;
            case R.id.btn_rename:
                actionListener.onRename();
                break;
            case R.id.btn_delete:
                actionListener.onDelete();
                break;
        }

        // This also runs for ids not matched above.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt yields 0 (MODE_DEFAULT) when the key is absent.
            mode = getArguments().getInt(ARG_MODE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with no parent because the AlertDialog hosts the view. The layout holds all six
        // buttons, and the switch below decides which stay visible.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_action_2, null);
        view.findViewById(R.id.btn_shuffle).setOnClickListener(this);
        view.findViewById(R.id.btn_play_next).setOnClickListener(this);
        view.findViewById(R.id.btn_add_to_queue).setOnClickListener(this);

        // Which extra actions are offered depends on the mode passed in the arguments
        switch (mode) {
            // On API 28 this leaves four buttons (shuffle, play next, add to queue, change album
            // art). On API 29 and above it leaves the same three as the default mode.
            case MODE_ALBUM_ART:
                // From API 29 the album-art action is hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    view.findViewById(R.id.btn_change_album_art).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.btn_change_album_art).setOnClickListener(this);
                }
                view.findViewById(R.id.btn_rename).setVisibility(View.GONE);
                view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                break;
            case MODE_PLAYLIST:
                view.findViewById(R.id.btn_change_album_art).setVisibility(View.GONE);
                // The strict comparison means rename is still offered on API 29 and is hidden only
                // above it.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    view.findViewById(R.id.btn_rename).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.btn_rename).setOnClickListener(this);
                }
                view.findViewById(R.id.btn_delete).setOnClickListener(this);
                break;
            // Only shuffle, play next and add to queue remain visible.
            default:
                view.findViewById(R.id.btn_change_album_art).setVisibility(View.GONE);
                view.findViewById(R.id.btn_rename).setVisibility(View.GONE);
                view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                break;
        }

        // The custom view supplies every action button, so Cancel is the only button the builder
        // adds.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        // A null listener means Cancel just closes the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Exactly one method runs per handled click, and it runs before the dialog is dismissed.
     */
    public interface ActionListener {
        void onPlayNext();

        void onRename();

        void onAddToQueue();

        void onShuffle();

        void onChangeAlbumArt();

        void onDelete();
    }
}
