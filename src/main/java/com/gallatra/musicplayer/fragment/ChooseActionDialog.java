/*
 * Shows a per-song action menu as a dialog and forwards each tapped button to an ActionListener.
 * Each factory stores display flags in the arguments bundle, onCreate reads them back, and
 * onCreateDialog hides the buttons those flags exclude before wiring the rest to onClick. The
 * listener is a plain field set by the factory, not saved in the bundle. The dialog closes after
 * any button tap.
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
import com.gallatra.musicplayer.model.Song;

/**
 * Its three flags each hide a group of buttons: queue actions, rename/delete, or
 * playlist/ringtone/cut.
 */
public class ChooseActionDialog extends DialogFragment implements View.OnClickListener {
    private static final String ARG_IN_QUEUE = "song_in_queue";
    private static final String ARG_IN_ACTIVITY = "song_in_activity";
    private static final String ARG_IN_CONVERT = "song_in_convert";
    private boolean inQueue;
    private boolean inActivity;
    private boolean inConvert;
    /**
     * Not kept in the arguments, so a dialog recreated by the system has no listener and taps only
     * close it.
     */
    private ActionListener listener;

    public interface ActionListener {
        void playNext();
        void rename();
        void addToQueue();
        void showDetails();
        void cut();
        void setAsRingtone();
        void onDelete();
        void addToPlaylist();
        void send();
    }

    /**
     * Kept public and without arguments so the framework can rebuild the fragment; the factories
     * are the way to supply settings.
     */
    public ChooseActionDialog() {}

    public static ChooseActionDialog newInstanceFromSong(Song song, boolean inQueue, ActionListener listener) {
        Bundle args = new Bundle();
        args.putString("title", song.getTitle());
        args.putBoolean(ARG_IN_QUEUE, inQueue);
        // The convert flag comes from the song itself; ARG_IN_ACTIVITY is not set here, so it
        // reads as false later.
        args.putBoolean(ARG_IN_CONVERT, song.isConvertFile);
        ChooseActionDialog fragment = new ChooseActionDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public static ChooseActionDialog newInstanceWithTitle(String title, boolean inQueue, boolean inActivity, ActionListener listener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean(ARG_IN_QUEUE, inQueue);
        args.putBoolean(ARG_IN_ACTIVITY, inActivity);
        ChooseActionDialog fragment = new ChooseActionDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * create dialog for convert song
     * @param inConvert   indicate this dialog is used by convert song.
     * @param listener    listener
     * */
    public static ChooseActionDialog newConvertInstance(boolean inConvert, ActionListener listener) {
        Bundle args = new Bundle();
        // Queue and activity flags are forced off, so only the convert flag can hide buttons in
        // this mode.
        args.putBoolean(ARG_IN_QUEUE, false);
        args.putBoolean(ARG_IN_ACTIVITY, false);
        args.putBoolean(ARG_IN_CONVERT, inConvert);
        ChooseActionDialog fragment = new ChooseActionDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // A missing listener skips the dispatch, but the dialog is still dismissed.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.btn_play_next:
                    listener.playNext();
                    break;
                case R.id.btn_add_to_queue:
                    listener.addToQueue();
                    break;
                case R.id.btn_add_to_playlist:
                    listener.addToPlaylist();
                    break;
                case R.id.btn_set_as_ringtone:
                    listener.setAsRingtone();
                    break;
                case R.id.btn_send:
                    listener.send();
                    break;
                case R.id.btn_details:
                    listener.showDetails();
                    break;
                case R.id.btn_rename:
                    listener.rename();
                    break;
                case R.id.btn_delete:
                    listener.onDelete();
                    break;
                case R.id.btn_cut:
                    listener.cut();
                    break;
            }
        }
        // Runs for every tap, including ids that match no case, so each action closes the menu.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are read from the arguments rather than fields, so they survive the fragment being
        // recreated; a key never put reads as false.
        this.inQueue = getArguments().getBoolean(ARG_IN_QUEUE);
        this.inActivity = getArguments().getBoolean(ARG_IN_ACTIVITY);
        this.inConvert = getArguments().getBoolean(ARG_IN_CONVERT);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_action, null);
        // The checks add up: with both queue and activity set, four buttons are hidden.
        if (this.inQueue) {
            contentView.findViewById(R.id.btn_play_next).setVisibility(View.GONE);
            contentView.findViewById(R.id.btn_add_to_queue).setVisibility(View.GONE);
        }
        if (this.inActivity) {
            contentView.findViewById(R.id.btn_rename).setVisibility(View.GONE);
            contentView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
        if (inConvert) {
            contentView.findViewById(R.id.btn_add_to_playlist).setVisibility(View.GONE);
            contentView.findViewById(R.id.btn_set_as_ringtone).setVisibility(View.GONE);
            contentView.findViewById(R.id.btn_cut).setVisibility(View.GONE);
        }

        // Listeners are attached even to hidden buttons; a hidden view cannot be tapped, so this
        // has no effect.
        contentView.findViewById(R.id.btn_play_next).setOnClickListener(this);
        contentView.findViewById(R.id.btn_add_to_queue).setOnClickListener(this);
        contentView.findViewById(R.id.btn_add_to_playlist).setOnClickListener(this);
        contentView.findViewById(R.id.btn_set_as_ringtone).setOnClickListener(this);
        contentView.findViewById(R.id.btn_send).setOnClickListener(this);
        contentView.findViewById(R.id.btn_details).setOnClickListener(this);
        // Rename is hidden from API 30 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Applies whatever inActivity says, so on these versions rename never shows.
            contentView.findViewById(R.id.btn_rename).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.btn_rename).setOnClickListener(this);
        }
        contentView.findViewById(R.id.btn_delete).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cut).setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
        // The cancel button has no listener and only closes the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(contentView);
        return builder.create();
    }
}
