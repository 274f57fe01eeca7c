/*
 * Lists the device's playlists and handles actions on them through the hooks of
 * SongListBaseFragment. onLoadStarted shows the spinner, loadData refills the list from
 * MediaStoreHelper, and onLoadFinished shows either the rows or an empty message. Tapping a row
 * opens that playlist's detail screen. The more button records selectedIndex and opens an action
 * dialog. Its rename, delete, play and song-loading callbacks all act on
 * playlists.get(selectedIndex). The adapter holds the same list object, so every change is made in
 * place and followed by notifyDataSetChanged.
 */
package com.gallatra.musicplayer.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.PlaylistAdapter;
import com.gallatra.musicplayer.model.PlayList;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistListFragment extends SongListBaseFragment {



    /**
     * Shared with the adapter; only clear, add and remove are applied, never reassignment.
     */
    private List<PlayList> playlists;
    private RecyclerView recyclerView;
    private PlaylistAdapter playlistAdapter;
    private View loadingLayout;
    private TextView emptyText;
    /**
     * Position of the row whose more button was tapped last; the dialog callbacks carry no
     * position, so they read this. It is 0 until the first tap.
     */
    private int selectedIndex;

    public static PlaylistListFragment newInstance() {
        return new PlaylistListFragment();
    }

    @Override
    protected void initViews(View view) {
        // Created before the adapter so the adapter receives this exact instance.
        playlists = new ArrayList<>();

        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, 1,
                position -> openPlaylist(position));
        playlistAdapter.setOnMoreClickListener(this::showActionDialog);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(playlistAdapter);

        emptyText = view.findViewById(R.id.text_no_item);
        loadingLayout = view.findViewById(R.id.loading_layout);
    }

    private void openPlaylist(int position) {
        PlayList playlist = playlists.get(position);
        long playlistId = playlist.getId();
        String playlistTitle = playlist.getTitle();
        // For a playlist with 4 songs this gives "4 " followed by the num_of_songs string.
        String detail = playlist.getNumOfSong() + " " + getString(R.string.num_of_songs);

        // The list is replaced in content_layout and the transaction goes on the back stack, so
        // Back returns here. The MainActivity cast below throws under any other host.
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_layout, PlaylistDetailFragment.newInstance(playlistId, playlistTitle, detail));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        ((MainActivity) requireActivity()).showInterstitialAd();
    }

    @Override
    protected void loadData() {
        // Clear-then-add keeps the adapter's list reference valid.
        playlists.clear();
        playlists.addAll(MediaStoreHelper.getPlaylists(getContext()));
    }

    @Override
    protected void onLoadStarted() {
        // Both the list and the empty text are hidden so only the spinner shows while loading.
        emptyText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void playAllSongs() {
        // songs is the inherited list that loadSongs fills for the selected playlist; when it is
        // empty, only a toast is shown and nothing plays.
        if (songs.isEmpty()) {
            Toast.makeText(getContext(), R.string.msg_playlist_no_song, Toast.LENGTH_SHORT).show();
        } else {
            // The selected playlist's id is passed along, and afterwards a HomeMusicFragment
            // parent refreshes its favorites tab.
            MediaStoreHelper.playShuffled(getActivity(), songs, playlists.get(selectedIndex).getId(), 3);
            Fragment parent = getParentFragment();
            if (parent instanceof HomeMusicFragment) {
                ((HomeMusicFragment) parent).refreshFavoritesTab();
            }
        }
    }

    @Override
    protected void onDataChanged() {
        playlistAdapter.notifyDataSetChanged();
    }

    private void showActionDialog(int position) {
        selectedIndex = position;
        // Passing this makes the dialog call back into onRename, onDelete and the other overrides
        // here.
        ChooseListActionDialog dialog = ChooseListActionDialog.newInstance(ChooseListActionDialog.MODE_PLAYLIST, this);
        dialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    @Override
    protected void onLoadFinished() {
        // The spinner is hidden in both branches; the empty text or the list then takes its place.
        loadingLayout.setVisibility(View.GONE);

        if (playlists.isEmpty()) {
            emptyText.setText(R.string.no_have_playlist);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            playlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRename() {
        // The edit dialog starts with the current title, and renamePlaylist receives the text the
        // user enters.
        DialogUtils.showEditDialog(getContext(), getString(R.string.rename), playlists.get(selectedIndex).getTitle(),
                getString(R.string.msg_song_title_empty), this::renamePlaylist);
    }

    private void renamePlaylist(String newTitle) {
        // A positive row count means the store changed, and only then is the local title updated,
        // so the list matches the store.
        if (MediaStoreHelper.renamePlaylist(getContext(), playlists.get(selectedIndex).getId(), newTitle) > 0) {
            playlists.get(selectedIndex).setTitle(newTitle);
            playlistAdapter.notifyDataSetChanged();
            ToastUtils.showToastMessage(getContext(), getString(R.string.msg_rename_playlist_success), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastMessage(getContext(), getString(R.string.msg_rename_playlist_failed), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDelete() {
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.delete),
                getString(R.string.msg_confirm_delete_playlist), this::deletePlaylist);
    }

    private void deletePlaylist() {
        // The row leaves the local list only when the store reports at least one deleted row.
        int deleteCount = MediaStoreHelper.deletePlaylist(getActivity(), playlists.get(selectedIndex).getId());
        if (deleteCount > 0) {
            playlists.remove(selectedIndex);
            playlistAdapter.notifyDataSetChanged();
            ToastUtils.showToastMessage(getActivity(), getString(R.string.msg_delete_playlist_success), Toast.LENGTH_SHORT);
            // Removing the last row switches to the same empty state that onLoadFinished shows.
            if (playlists.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setText(R.string.no_have_playlist);
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showToastMessage(getActivity(), getString(R.string.msg_delete_playlist_failed), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onChangeAlbumArt() {
        // Do nothing
    }

    @Override
    protected void loadSongs() {
        // Refills the shared song list with the selected playlist's songs.
        songs.clear();
        songs.addAll(MediaStoreHelper.getPlaylistSongs(getActivity(), playlists.get(selectedIndex).getId()));
    }

}
