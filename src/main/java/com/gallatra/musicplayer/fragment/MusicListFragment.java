/*
 * Shows the shared playlist in a RecyclerView and acts on one song at a time. After
 * setupRecyclerView, songs is the same list object as PlayerState.playlist, so changes made here
 * also change the player's list. A row tap goes to playSong, which updates the shared PlayerState
 * fields and asks PlaybackController to play. The more button stores selectedPosition and opens
 * ChooseActionDialog, and each action callback reads the song at that index. A delete goes either
 * through MediaDeleter, which keeps pendingSong until onActivityResult, or through a confirm
 * dialog and a direct file delete. When a delete succeeds, onSongDeleted updates the playlist, the
 * shuffle order, the history preference and the counts in MainActivity.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.SongAdapter;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.LogUtils;
import com.gallatra.musicplayer.utils.MediaDeleter;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import playback.PlaybackController;

public class MusicListFragment extends Fragment
        implements ChooseActionDialog.ActionListener,
        ChoosePlaylistDialog.PlaylistListener {

    /**
     * Registered while the fragment object is built, before it is created, which the Activity
     * Result API requires. The result of the settings screen arrives in onWriteSettingsResult.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onWriteSettingsResult);


    /**
     * Only assigned in setupRecyclerView, so the methods that read it need the view to have been
     * created first.
     */
    private List<Song> songs;
    private SongAdapter adapter;
    /**
     * Index of the row whose options dialog was opened last. Every action callback below reads
     * songs.get(selectedPosition).
     */
    private int selectedPosition = 0;

    /**
     * Last value of MyApplication.isUnlocked() seen by onResume. It starts false, so the first
     * resume while unlocked causes a refresh.
     */
    protected final AtomicBoolean lastAppState = new AtomicBoolean(false);

    /**
     * Row that was playing before the latest tap, or -1. playSong sets it and
     * notifyPlaybackChanged uses it and resets it.
     */
    private int playingPosition = -1;
    /**
     * Row of the song tapped last. notifyPlaybackChanged redraws it together with playingPosition.
     */
    private int pendingPosition = -1;
    /**
     * Song whose system delete request is still open. onActivityResult reads it back when the
     * result comes.
     */
    private Song pendingSong;

    public MusicListFragment() {
    }

    public static MusicListFragment newInstance() {
        return new MusicListFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_musics_trans, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
    }

    /**
     * The adapter takes two callbacks, one for a row tap and one for the more button, and each one
     * receives the row index.
     */
    private void setupRecyclerView(View view) {
        songs = PlayerState.playlist;

        adapter = new SongAdapter(getContext(), songs,
                this::playSong
        );
        adapter.setOnMoreClickListener(this::showSongOptions);

        RecyclerView recyclerView = view.findViewById(R.id.rv_list_songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void playSong(int position) {
        if (!PlayerState.playlist.isEmpty()) {
            if (position < 0 || position >= PlayerState.playlist.size()) {
                return;
            }
        }
        // Tapping the current song only calls play while it is paused. Otherwise the tap
        // does nothing.
        if (songs.get(position).getId() == PlayerState.currentSongId) {
            if (PlayerState.isPaused) {
                PlaybackController.play(getActivity());
            }
            return;
        }

        // Finds the row of the old song before currentSongId is replaced below, so that the old
        // and new rows can be redrawn later. If no row matches, playingPosition keeps whatever
        // value it had.
        int idx = 0;
        for (Song song : songs) {
            if (PlayerState.currentSongId == song.getId()) {
                playingPosition = idx;
                break;
            }
            idx++;
        }
        pendingPosition = position;
        // Shared state is switched to the tapped song before play is called.
        PlayerState.isPaused = false;
        PlayerState.currentIndex = position;
        PlayerState.currentSongId = songs.get(position).getId();
        PlaybackController.play(getActivity());
    }

    private void showSongOptions(int pos) {
        // Positions out of range are ignored, so selectedPosition only gets an index that was
        // valid when the dialog opened.
        if (pos < 0 || pos >= songs.size()) return;
        this.selectedPosition = pos;

        ChooseActionDialog
                .newInstanceFromSong(songs.get(pos), true, this)
                .show(requireActivity().getSupportFragmentManager(), null);
    }

    /**
     * Runs when the user comes back from the write-settings screen. The permission check needs API
     * 23 (M), so on older systems this does nothing. The ringtone is set only if the permission is
     * now granted and the stored index is still in range.
     */
    private void onWriteSettingsResult(ActivityResult result) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (Settings.System.canWrite(getActivity())) {
            if (selectedPosition >= 0 && selectedPosition < songs.size()) {
                AppUtils.setAsRingtone(requireActivity(), songs.get(selectedPosition));
            }
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.write_settings_permission_denied),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void confirmDelete(final Song song) {
        // The song that is playing is not deleted.
        if (PlayerState.currentSongId == song.getId()) {
            ToastUtils.showToastResource(getActivity(), R.string.msg_delete_playing_song, Toast.LENGTH_SHORT);
        } else {
            // Stored before the request starts, because the result comes back later in
            // onActivityResult with no song attached. The URI is the audio content URI with the
            // song id appended. When deleteWithFragment returns true, the confirm dialog is
            // skipped and onActivityResult handles the outcome.
            pendingSong = song;
            if (MediaDeleter.deleteWithFragment(
                    this,
                    ContentUris.withAppendedId(MediaStoreHelper.audioContentUri(), song.getId()),
                    113)) {
                return;
            }

            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.delete),
                    getString(R.string.msg_confirm_delete_song), () -> deleteSong(song));
        }
    }

    private void deleteSong(Song song) {
            deleteSongFile(song);
    }

    /**
     * When the file is deleted, the MediaStore row is removed and the list is updated. When the
     * file is already missing, only the MediaStore row is removed: the song stays in the list and
     * a failure toast is shown.
     */
    private void deleteSongFile(final Song song) {
        File file = new File(song.getPath());
        if (file.exists()) {
            if (file.delete()) {
                AppUtils.deleteAudioById(requireContext(), song.getId());
                onSongDeleted(song);
            } else {
                ToastUtils.showToastResource(getActivity(), R.string.msg_delete_song_failed, Toast.LENGTH_LONG);
            }
        } else {
            AppUtils.deleteAudioById(requireContext(), song.getId());
            ToastUtils.showToastResource(getActivity(), R.string.msg_delete_song_failed, Toast.LENGTH_LONG);

        }
    }

    private void onSongDeleted(Song song) {
        for (int i = 0; i < PlayerState.playlist.size(); i++) {
            // The shuffle entry of the removed index is dropped and the higher ones move down
            // one, so shuffledOrder keeps pointing at the same songs in the shrunk list.
            if (song.getId() == PlayerState.playlist.get(i).getId()) {
                MediaStoreHelper.removeFromShuffledOrder(i);
                PlayerState.playlist.remove(song);
                // Keeps the same song current. For example, removing row 2 while row 5 plays sets
                // currentIndex to 4. Removing a row after the current one leaves currentIndex
                // unchanged.
                if (i < PlayerState.currentIndex) {
                    --PlayerState.currentIndex;
                }
                break;
            }
        }
        ((MainActivity) requireActivity()).notifySongChanged(song, true);
        adapter.notifyDataSetChanged();
        ToastUtils.showToastResource(getActivity(), R.string.msg_delete_song_success, Toast.LENGTH_LONG);
        removeFromHistory(song.getId());
        if (getActivity() != null) {
            // A song stored under Music/VideoConverter in public storage lowers both the music
            // count and the converted count. Any other song lowers only the music count.
            File dirVideoConverter = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                    "VideoConverter");
            if (song.getPath()
                    .startsWith(dirVideoConverter.getAbsolutePath())) {
                ((MainActivity) getActivity()).decrementMusicAndConvertCounts();
            } else {
                ((MainActivity) getActivity()).decrementMusicCount();
            }
        }

    }

    private void showRenameDialog(final Song song) {
        DialogUtils.showEditDialog(getActivity(), getString(R.string.rename),
                song.getTitle(), getString(R.string.msg_song_title_empty), newName -> renameSong(song, newName));
    }

    /**
     * Keeps the directory and extension and replaces only the base name. For example,
     * /sdcard/Music/a.mp3 renamed to b gives /sdcard/Music/b.mp3. A file name with no dot gets no
     * extension.
     */
    private void renameSong(final Song song, String newName) {

        String oldPath = song.getPath();
        File oldFile = new File(oldPath);
        String extension = "";
        int dotIndex = oldPath.lastIndexOf(".");
        if (dotIndex > oldPath.lastIndexOf("/")) {
            extension = oldPath.substring(dotIndex);
        }
        String newFilePath = oldPath.substring(0, oldPath.lastIndexOf("/")) + "/" + newName + extension;
        File newFile = new File(newFilePath);
        // Stops before the file is touched, so an existing file is never overwritten.
        if (newFile.exists()) {
            ToastUtils.showToastMessage(getContext(), getString(R.string.msg_file_name_exist), Toast.LENGTH_SHORT);
            return;
        }

        //noinspection deprecation
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !oldPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            ToastUtils.showToastResource(getActivity(), R.string.rename_video_fail, Toast.LENGTH_SHORT);
        } else {
            if (oldFile.renameTo(newFile)) {
                song.setTitle(newName);
                song.setPath(newFilePath);
                // selectedPosition is the row that opened the rename dialog.
                adapter.notifyItemChanged(selectedPosition);
                // If AppUtils.renameAudioFile returns false, a media-scanner broadcast for the new
                // file is sent instead.
                if (!AppUtils.renameAudioFile(getActivity(), song, extension)) {
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile));
                    getContext().sendBroadcast(scanIntent);
                }
                // The playlist entry with the same id is replaced and MainActivity is told. The
                // false flag here differs from the true that onSongDeleted passes.
                for (int i = 0; i < PlayerState.playlist.size(); ++i) {
                    if (song.getId() == PlayerState.playlist.get(i).getId()) {
                        PlayerState.playlist.set(i, song);
                        ((MainActivity) requireActivity()).notifySongChanged(song, false);
                        break;
                    }
                }
                ToastUtils.showToastResource(getActivity(), R.string.msg_rename_success, Toast.LENGTH_LONG);
            } else {
                ToastUtils.showToastResource(getActivity(), R.string.msg_rename_failed, Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * History is a string of "id," entries. Every occurrence is removed, so "12,5,12," without 12
     * becomes "5,", while "112," is left alone. The value is written back whenever the history is
     * non-empty.
     */
    private void removeFromHistory(long songId) {
        String keySong = songId + ",";
        SharedPreferences sharedPreferences =
                AppUtils.getDefaultPrefs(getContext());
        String historyList = sharedPreferences.getString("pref_list_history", "");
        if (!TextUtils.isEmpty(historyList)) {
            if (historyList.contains(keySong)) {
                // The leading comma makes every match start at an entry boundary, so "12," cannot
                // match inside "112,". substring(1) then removes that added comma.
                historyList = ("," + historyList).replace("," + keySong, ",").substring(1);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pref_list_history", historyList);
            editor.apply();
        }
    }

    /**
     * Removes the first row with the same id from songs, which is also PlayerState.playlist, and
     * redraws the list. It does nothing until the adapter exists.
     */
    void removeSong(Song song) {
        if (adapter != null) {
            for (Song s : songs) {
                if (s.getId() == song.getId()) {
                    songs.remove(s);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the row of the current song to adapter.updatePlayingItem. Nothing happens if the
     * current song is not in the list.
     */
    void scrollToPlayingSong() {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getId() == PlayerState.currentSongId) {
                adapter.updatePlayingItem(i);
                break;
            }
        }
    }

    void notifySongChanged() {
        if (adapter != null) {
            LogUtils.log("xxxx  notifySongChanged");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * If playSong recorded the previous row, only that row and the tapped row are redrawn, and
     * playingPosition goes back to -1. Otherwise the whole list is redrawn.
     */
    void notifyPlaybackChanged() {
        if (adapter != null) {
            if (playingPosition >= 0) {
                LogUtils.log("xxxx  notifySongChanged2 aaaaaaa");
                adapter.notifyItemChanged(playingPosition);
                adapter.notifyItemChanged(pendingPosition);
                playingPosition = -1;
            } else {
                LogUtils.log("xxxx  notifySongChanged2");
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 113 is the request code given to MediaDeleter in confirmDelete. Only an OK result
        // removes pendingSong from the list.
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            onSongDeleted(pendingSong);
        }
    }

    @Override
    public void onPlaylistExists(long playlistId, String playlistName, long songId) {
        // If the user confirms, overwritePlaylist clears the playlist's members and then adds the
        // song.
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.playlist_exist), getString(R.string.msg_overwrite), () -> overwritePlaylist(playlistId, playlistName, songId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A change to unlocked refreshes the list. A change to locked only records the new state.
        if (this.lastAppState.get() != MyApplication.isUnlocked()) {
            this.lastAppState.set(MyApplication.isUnlocked());
            if (MyApplication.isUnlocked()) {
                refreshList();
            }
        }
    }

    @Override
    public void addToQueue() {

    }

    @Override
    public void playNext() {

    }

    @Override
    public void addToPlaylist() {
        // The playlist chooser answers through onPlaylistChosen or onPlaylistExists.
        Song song = songs.get(selectedPosition);
        ChoosePlaylistDialog
                .newInstance(song.getId(), this)
                .show(requireActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void setAsRingtone() {
        // Below API 23, or when the permission is already granted, the ringtone is set at once.
        // Otherwise a dialog starts the settings screen through settingsLauncher, and
        // onWriteSettingsResult finishes the action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
            DialogUtils.showWriteSettingsPermissionDialog(getContext(), settingsLauncher);
        } else {
            AppUtils.setAsRingtone(requireContext(), songs.get(selectedPosition));
        }
    }

    @Override
    public void rename() {
        Song song = songs.get(selectedPosition);

        // Renaming the playing song is refused with a toast, and no dialog is shown.
        if (song.getId() == PlayerState.currentSongId) {
            ToastUtils.showToastResource(requireContext(), R.string.msg_rename_playing_song, Toast.LENGTH_SHORT);
            return;
        }
        showRenameDialog(song);
    }

    @Override
    public void cut() {
        // The editor opens only when the host is a MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openRingdroidEditor(songs.get(selectedPosition));
        }
    }

    @Override
    public void send() {
        Song song = songs.get(selectedPosition);
        AppUtils.shareAudioFile(getActivity(), song.getPath());
    }

    @Override
    public void showDetails() {
        DialogUtils.showMusicInfoDialog(getContext(), songs.get(selectedPosition));
    }

    @Override
    public void onDelete() {
        confirmDelete(songs.get(selectedPosition));
    }

    @Override
    public void onPlaylistChosen(String playlistName, long songId) {
        // The song is added by playlist name, then MainActivity reloads its playlists.
        MediaStoreHelper.addSongToPlaylist(getActivity(), playlistName, songId);
        ((MainActivity) requireActivity()).refreshPlaylists();
    }

    private void overwritePlaylist(long playlistId, String playlistName, long songId) {
        MediaStoreHelper.clearPlaylistMembers(getActivity(), playlistId);
        MediaStoreHelper.addSongToPlaylist(getActivity(), playlistName, songId);
        ((MainActivity) requireActivity()).refreshPlaylists();
    }

}
