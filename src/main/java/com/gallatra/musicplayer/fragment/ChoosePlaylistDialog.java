/*
 * Shows the device's playlists in a dialog and reports the user's choice for one song to a
 * PlaylistListener. newInstance stores the song id in the arguments and the listener in a field,
 * and onCreate reads the id back before onCreateDialog builds the list. Tapping a row reports
 * onPlaylistChosen with that title. The create-new button opens a name prompt whose answer goes
 * through addToPlaylist, which reports onPlaylistExists for a name already in the list or
 * onPlaylistChosen for a new one.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.adapter.PlaylistAdapter;
import com.gallatra.musicplayer.model.PlayList;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;

import java.util.List;

// Simple dialog to choose a playlist
public class ChoosePlaylistDialog extends DialogFragment {
    /**
     * Filled in onCreateDialog from MediaStoreHelper; the adapter and addToPlaylist read this same
     * list, so adapter positions index into it.
     */
    private List<PlayList> playlists;
    private long songId;

    /**
     * The song id goes into the arguments under "song_id", while the listener is held only in a
     * field.
     */
    public static ChoosePlaylistDialog newInstance(long songId, PlaylistListener listener) {
        ChoosePlaylistDialog dialog = new ChoosePlaylistDialog();
        Bundle args = new Bundle();
        args.putLong("song_id", songId);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Case-insensitive, first match wins. A matching name is reported through onPlaylistExists;
     * otherwise a new playlist with this name is requested.
     */
    private void addToPlaylist(String playlistName) {
        for (PlayList playlist : playlists) {
            if (playlistName.equalsIgnoreCase(playlist.getTitle())) {
                if (listener != null) {
                    listener.onPlaylistExists(playlist.getId(), playlistName, songId);
                }
                return;
            }
        }
        if (listener != null) {
            listener.onPlaylistChosen(playlistName, songId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songId = getArguments().getLong("song_id");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View root = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_playlist, null);
        RecyclerView mRecyclerView = root.findViewById(R.id.rv_playlist);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must be assigned before the adapter is built and before addToPlaylist can run, since
        // both read it.
        playlists = MediaStoreHelper.getPlaylists(getActivity());
        mRecyclerView.setAdapter(new PlaylistAdapter(getActivity(),
                playlists, 2, this::onPlaylistSelected));
        root.findViewById(R.id.create_new).setOnClickListener(this::onCreateNewClicked);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(),
                R.style.AppCompatAlertDialogStyle);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(root);
        return builder.create();
    }

    private void onCreateNewClicked(View view) {
        AppUtils.hideKeyboard(requireActivity());
        // The name prompt's callback runs after this dialog is dismissed and still uses this
        // instance's playlists and listener. Example: typing "rock" while a playlist "Rock" exists
        // reports onPlaylistExists with Rock's id.
        DialogUtils.showEditDialog(getActivity(), getString(R.string.create_new), null, getString(R.string.msg_playlist_name_empty), name->addToPlaylist(name));
        dismiss();
    }

    /**
     * The position comes from the adapter built over playlists, so it indexes the same list.
     */
    private void onPlaylistSelected(int position) {
        if (listener != null) {
            listener.onPlaylistChosen(playlists.get(position).getTitle(), songId);
        }
        dismiss();
    }
    /**
     * Set only by newInstance; when null, choices are dropped but the dialog still dismisses.
     */
    private PlaylistListener listener;

    public interface PlaylistListener {
        void onPlaylistChosen(String playlistName, long songId);

        void onPlaylistExists(long playlistId, String name, long songId);
    }

}
