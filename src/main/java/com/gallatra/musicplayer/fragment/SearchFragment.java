/*
 * Shows a music search screen that loads every song from the media store off the main thread,
 * keeps them in allSongs, and copies the matching ones into displayedSongs by case-insensitive
 * title match. displayedSongs is the same list instance the SongAdapter draws from, so it is
 * always refilled in place and never reassigned. Tapping a row replaces the shared PlayerState
 * queue with that one song and starts playback. The "more" button stores selectedPosition and
 * opens ChooseActionDialog, and the implemented action callbacks read displayedSongs at that
 * index. The queue actions keep PlayerState.playlist and PlayerState.shuffledOrder in step, and
 * other screens can remove, replace or reload songs or mark the playing row.
 */
package com.gallatra.musicplayer.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.SongAdapter;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.Analytics;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.ToastUtils;

import playback.PlaybackController;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen music search screen.
 * All songs are loaded once on open; filtering is performed in-memory.
 */
public class SearchFragment extends Fragment implements ChooseActionDialog.ActionListener, ChoosePlaylistDialog.PlaylistListener {

    // -------------------------------------------------------------------------
    // Views
    // -------------------------------------------------------------------------
    private View loadingView;
    /**
     * Shown in place of the list when loading returns nothing or the current filter matches
     * nothing.
     */
    private View emptyView;

    // -------------------------------------------------------------------------
    // Data
    // -------------------------------------------------------------------------
    private List<Song> allSongs;
    /**
     * Full result of the last successful load; filterSongs always rebuilds displayedSongs from
     * this list, never from the media store.
     */
    private List<Song> displayedSongs;
    /**
     * Index into displayedSongs saved by showSongOptions for the dialog callbacks; only
     * onWriteSettingsResult checks that it is still in range before using it.
     */
    private int selectedPosition;

    /**
     * Registered in a field initializer so the registration exists before the fragment is created,
     * as the Activity Result API requires; the result is delivered to onWriteSettingsResult.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onWriteSettingsResult);

    /**
     * Holds the running load so onDestroyView and reloadSongs can dispose it, which stops a late
     * result from touching views that no longer exist.
     */
    private Disposable loadDisposable;

    // -------------------------------------------------------------------------
    // Factory
    // -------------------------------------------------------------------------
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.recorder.music.bstech.videoplayer.R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // setupSearchAndList must run before loadSongs, because loadSongs and its callback use the
        // views and lists that setup assigns.
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        setupSearchAndList(view);
        loadSongs();
        Analytics.logEvent("on_screen_search_music");
    }

    @Override
    public void onStop() {
        super.onStop();
        // AppCompat's SearchView also hides the soft keyboard when it loses focus, so the keyboard
        // does not stay up after the screen stops.
        searchView.clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here keeps onSongsLoaded from running against a destroyed view if the
        // media-store query finishes late.
        if (loadDisposable != null) loadDisposable.dispose();
    }

    // -------------------------------------------------------------------------
    // UI setup
    // -------------------------------------------------------------------------
    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(com.recorder.music.bstech.videoplayer.R.drawable.ic_back);
        // The back arrow collapses the search field and pops the back stack through
        // closeSearchView; the clicked view is not used.
        toolbar.setNavigationOnClickListener(v -> onBackPressed(v));
    }

    private SearchView searchView;
    private RecyclerView recyclerView;
    private SongAdapter songAdapter;

    private void setupSearchAndList(View view) {
        searchView = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.search);
        // Show the search field expanded
        searchView.onActionViewExpanded();

        // Setup searchable info
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        // Binds the field to the searchable configuration of the host activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));

        // On focus, onSearchFocusChanged requests the soft keyboard for whichever child of the
        // root view holds focus.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(view, v, hasFocus));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing focus on submit hides the keyboard; returning true marks the submit as
                // handled, so SearchView does not fire its own search intent.
                searchView.clearFocus();
                filterSongs(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke refilters at once; the filter runs over the in-memory list on
                // the main thread.
                filterSongs(newText);
                return true;
            }
        });

        loadingView = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.loading_layout);
        emptyView = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.text_no_item);

        // Views are looked up before loadSongs runs, because loadSongs changes their visibility
        // right away.
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Both lists are created before the adapter, which keeps a reference to displayedSongs.
        allSongs = new ArrayList<>();
        displayedSongs = new ArrayList<>();

        // Row taps call playSong with the adapter position, which is an index into displayedSongs.
        songAdapter = new SongAdapter(this.getContext(), displayedSongs, this::playSong);
        songAdapter.setOnMoreClickListener(this::showSongOptions);
        recyclerView.setAdapter(songAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // When the user starts dragging the list, focus leaves the field so the
                    // keyboard closes and more rows come into view.
                    searchView.clearFocus();
                }
            }
        });
    }

    // -------------------------------------------------------------------------
    // Data loading
    // -------------------------------------------------------------------------
    private void loadSongs() {
        // Only the spinner shows while the query runs, so an empty view or a stale list never
        // flickers.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // The query runs on the io scheduler and onSongsLoaded runs on the main thread, so it may
        // change views.
        loadDisposable = Observable.fromCallable(this::queryAllSongs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSongsLoaded);
    }

    private List queryAllSongs() throws Exception {
        // Runs on an io thread; the list it returns reaches onSongsLoaded unchanged.
        return MediaStoreHelper.querySongs(getContext(), null);
    }

    private void onSongsLoaded(List songList) throws Throwable {
        loadingView.setVisibility(View.GONE);
        // On a null or empty result the list stays hidden and allSongs stays empty, so every later
        // filter also shows the empty view.
        if (songList == null || songList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Both lists are refilled in place so the adapter, which holds displayedSongs, sees the
        // data; any filter typed during loading is dropped here, because the full list is shown.
        allSongs.clear();
        allSongs.addAll(songList);
        displayedSongs.clear();
        displayedSongs.addAll(songList);
        songAdapter.notifyDataSetChanged();
    }

    // -------------------------------------------------------------------------
    // Search logic
    // -------------------------------------------------------------------------
    private void filterSongs(String query) {
        // displayedSongs is cleared first and always rebuilt from allSongs, so repeated calls do
        // not pile up matches.
        displayedSongs.clear();
        // A query of only whitespace counts as empty and shows every song; a query with text is
        // lowercased but not trimmed, so " lo" matches "Hello" only through its space-free part
        // failing: "Hello" has no " lo", while "Slow lo-fi" does.
        if (query.trim().equals("")) {
            displayedSongs.addAll(allSongs);
        } else {
            String lowerQuery = query.toLowerCase();
            for (Song song : allSongs) {
                // Substring match on the lowercased title: "LO" becomes "lo" and matches "Hello"
                // and "Love Song" but not "Blue".
                if (song.getTitle().toLowerCase().contains(lowerQuery)) {
                    displayedSongs.add(song);
                }
            }
        }
        songAdapter.notifyDataSetChanged();

        // Show empty hint when no results
        if (displayedSongs.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    // -------------------------------------------------------------------------
    // Song interaction
    // -------------------------------------------------------------------------
    private void playSong(int position) {
        // Guards against a position from an outdated row, for example after a filter change, and
        // shows a toast in that case.
        if (position < 0 || position >= displayedSongs.size()) {
            ToastUtils.showToastMessage(getContext(), getString(com.recorder.music.bstech.videoplayer.R.string.cannot_play_song), Toast.LENGTH_SHORT);
            return;
        }
        // The queue is rebuilt as a single song: playlist holds only the tapped song, currentIndex
        // points at it and currentSongId matches its id, then PlaybackController starts it.
        searchView.clearFocus();
        PlayerState.isPaused = false;
        PlayerState.playlist.clear();
        PlayerState.playlist.add(displayedSongs.get(position));
        PlayerState.currentIndex = 0;
        PlayerState.songType = 7;
        PlayerState.songListId = -1L;
        PlayerState.currentSongId = displayedSongs.get(position).getId();

        // Redraws every row after currentSongId changes.
        songAdapter.notifyDataSetChanged();
        PlaybackController.play(getActivity());
    }

    // -------------------------------------------------------------------------
    // Back navigation
    // -------------------------------------------------------------------------
    private void onBackPressed(View view) {
        closeSearchView();
    }

    private void onSearchFocusChanged(View view, View itemView, boolean hasFocus) {
        // Skipped while detached, because there is no activity to get the input service from.
        if (hasFocus && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view.findFocus(), 0);
        }
    }

    private void closeSearchView() {
        searchView.onActionViewCollapsed();
        // popBackStack pops the top transaction of the activity's back stack, which closes this
        // screen when it was shown through such a transaction.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    // Shows the options dialog for the song at the given position.
    private void showSongOptions(int position) {
        // Out-of-range positions are ignored, so selectedPosition keeps its last valid value.
        if (position < 0 || position >= displayedSongs.size()) return;
        selectedPosition = position;
        ChooseActionDialog dialog = ChooseActionDialog.newInstanceWithTitle(
                displayedSongs.get(position).getTitle(),
                false, true, this);
        dialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void setAsRingtone() {
        // From API 23 (M), changing the system ringtone needs the special WRITE_SETTINGS grant,
        // checked by Settings.System.canWrite; without it the user is sent to the settings screen
        // through settingsLauncher, and below API 23 the ringtone is set at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
            DialogUtils.showWriteSettingsPermissionDialog(getContext(), settingsLauncher);
        } else {
            Song song = displayedSongs.get(selectedPosition);
            AppUtils.setAsRingtone(requireActivity(), song);
        }
    }

    private void onWriteSettingsResult(ActivityResult result) {
        // The result code of the settings screen is ignored; canWrite is checked again to learn
        // whether the user granted the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getActivity())) {
                // The list may have been refiltered while the user was in settings, so the stored
                // index is range-checked before use.
                if (selectedPosition >= 0 && selectedPosition < displayedSongs.size()) {
                    AppUtils.setAsRingtone(requireContext(), displayedSongs.get(selectedPosition));
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(com.recorder.music.bstech.videoplayer.R.string.write_settings_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void cut() {
        // The ringtone editor opens only when the host is MainActivity; in any other host the
        // action does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openRingdroidEditor(displayedSongs.get(selectedPosition));
        }
    }

    @Override
    public void showDetails() {
        DialogUtils.showMusicInfoDialog(getContext(), displayedSongs.get(selectedPosition));
    }

    @Override
    public void rename() {
        // Not implemented in SearchFragment
    }

    @Override
    public void onDelete() {
        // Not implemented in SearchFragment
    }

    @Override
    public void addToPlaylist() {
        // The dialog gets the song id and reports back through onPlaylistChosen for a new name or
        // onPlaylistExists for a name already taken.
        ChoosePlaylistDialog dialog = ChoosePlaylistDialog.newInstance(displayedSongs.get(selectedPosition).getId(), this);
        dialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void send() {
        Song song = displayedSongs.get(selectedPosition);
        AppUtils.shareAudioFile(getActivity(), song.getPath());
    }

    @Override
    public void onPlaylistChosen(String playlistName, long songId) {
        // Adds the song to the playlist with the chosen name.
        MediaStoreHelper.addSongToPlaylist(getActivity(), playlistName, songId);
    }

    @Override
    public void onPlaylistExists(long playlistId, String playlistName, long songId) {
        // Overwriting an existing playlist needs confirmation; only the confirm action calls
        // saveToPlaylist.
        DialogUtils.showConfirmDialog(getActivity(),
                getString(com.recorder.music.bstech.videoplayer.R.string.playlist_exist),
                getString(com.recorder.music.bstech.videoplayer.R.string.msg_overwrite),
                () -> saveToPlaylist(playlistId, playlistName, songId));
    }

    private void saveToPlaylist(long playlistId, String playlistName, long songId) {
        // Members are cleared before the add, so the cleared playlist still ends up with the new
        // song.
        MediaStoreHelper.clearPlaylistMembers(getActivity(), playlistId);
        MediaStoreHelper.addSongToPlaylist(getActivity(), playlistName, songId);
    }

    @Override
    public void addToQueue() {
        Song song = displayedSongs.get(selectedPosition);
        // The song already playing cannot be queued again.
        if (song.getId() == PlayerState.currentSongId) {
            ToastUtils.showToastResource(getActivity(), com.recorder.music.bstech.videoplayer.R.string.msg_not_add_play_next, Toast.LENGTH_SHORT);
            return;
        }
        // Don't add a song that is already in the queue
        for (int i = 0; i < PlayerState.playlist.size(); i++) {
            if (PlayerState.playlist.get(i).getId() == song.getId()) {
                ToastUtils.showToastResource(getActivity(), com.recorder.music.bstech.videoplayer.R.string.msg_song_in_queue, Toast.LENGTH_SHORT);
                return;
            }
        }

        // Appending at the end means the new song's index is playlist.size() - 1, and that index
        // is added to shuffledOrder so the shuffle order covers every playlist entry: a playlist
        // of 3 grows to 4 and shuffledOrder gains 3.
        PlayerState.playlist.add(song);
        PlayerState.shuffledOrder.add(PlayerState.playlist.size() - 1);

        ((MainActivity) requireActivity()).updatePlaybackView();
        ToastUtils.showToastResource(getActivity(), com.recorder.music.bstech.videoplayer.R.string.msg_add_to_queue, Toast.LENGTH_SHORT);
    }

    @Override
    public void playNext() {
        // Returns early when detached, because the toasts and the cast to MainActivity below need
        // an activity.
        if (!isAdded()) return;
        Song song = displayedSongs.get(selectedPosition);
        if (song.getId() == PlayerState.currentSongId) {
            ToastUtils.showToastResource(getActivity(), com.recorder.music.bstech.videoplayer.R.string.msg_not_add_play_next, Toast.LENGTH_SHORT);
            return;
        }
        // Remove the song if it is present in the queue
        for (int i = 0; i < PlayerState.playlist.size(); i++) {
            if (PlayerState.playlist.get(i).getId() == song.getId()) {
                // Removing an entry before the current one moves the playing song down one slot:
                // with [A, D, B, C], currentIndex 2 on B and D at index 1, currentIndex becomes 1
                // and the list becomes [A, B, C].
                if (i < PlayerState.currentIndex) {
                    PlayerState.currentIndex -= 1;
                }
                // The song's own index leaves the shuffle order and the higher ones move down one.
                MediaStoreHelper.removeFromShuffledOrder(i);
                PlayerState.playlist.remove(i);
            }
        }

        // Inserting at currentIndex + 1 pushes every later entry up by one, so the matching
        // shuffledOrder entries above currentIndex are raised: with [A, B, C] and currentIndex 1,
        // D goes in at 2, the shuffled entry 2 for C becomes 3, and 2 is put at the front of
        // shuffledOrder.
        PlayerState.playlist.add(PlayerState.currentIndex + 1, song);
        for (int i = 0; i < PlayerState.shuffledOrder.size(); i++) {
            Integer pos = PlayerState.shuffledOrder.get(i);
            if (pos > PlayerState.currentIndex) {
                PlayerState.shuffledOrder.set(i, pos + 1);
            }
        }
        PlayerState.shuffledOrder.add(0, PlayerState.currentIndex + 1);

        ((MainActivity) requireActivity()).updatePlaybackView();
        ToastUtils.showToastResource(getActivity(), com.recorder.music.bstech.videoplayer.R.string.msg_play_next, Toast.LENGTH_SHORT);
    }

    public void onSongRemovedMessage(Message message) {
        // With a Song in message.obj, that object is removed from both lists by
        // List.remove(Object), which matches with equals, and every row is redrawn.
        if (message.obj != null) {
            allSongs.remove((Song) message.obj);
            displayedSongs.remove((Song) message.obj);
        } else {
            // With no Song in message.obj nothing is removed; the playing song's displayed row is
            // handed to updatePlayingItem, and the full redraw is skipped.
            for (int i = 0; i < displayedSongs.size(); i++) {
                Song song = displayedSongs.get(i);
                if (song.getId() == PlayerState.currentSongId) {
                    songAdapter.updatePlayingItem(i);
                    return;
                }
            }
        }
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by id, not by object, and removes only the first match in each list; only the
     * removal from displayedSongs is sent to the adapter, because allSongs is not drawn.
     */
    void removeSongById(Song song) {
        for (int i = 0; i < allSongs.size(); i++) {
            Song eachSong = allSongs.get(i);
            if (song.getId() == eachSong.getId()) {
                allSongs.remove(eachSong);
                break;
            }
        }
        for (int i = 0; i < displayedSongs.size(); i++) {
            Song eachSong = displayedSongs.get(i);
            if (song.getId() == eachSong.getId()) {
                displayedSongs.remove(i);
                songAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    public void scrollToPlayingSong() {
        // Finds the first displayed row whose id equals PlayerState.currentSongId; if the playing
        // song is filtered out or missing, nothing happens.
        for (int i = 0; i < displayedSongs.size(); i++) {
            Song song = displayedSongs.get(i);
            if (song.getId() == PlayerState.currentSongId) {
                songAdapter.updatePlayingItem(i);
                break;
            }
        }
    }

    public void reloadSongs() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Any load still running is disposed first, so only the newest query delivers.
        if (loadDisposable != null) loadDisposable.dispose();
        loadDisposable = Observable.fromCallable(this::queryAllSongsForReload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReloadedSongsLoaded);
    }

    private List queryAllSongsForReload() throws Exception {
        return MediaStoreHelper.querySongs(getContext(), null);
    }

    /**
     * Unlike onSongsLoaded, this refills only allSongs: displayedSongs and the adapter keep their
     * rows until the next filterSongs call, and on an empty result the old allSongs and the
     * visible list stay as they were.
     */
    private void onReloadedSongsLoaded(List songList) throws Throwable {
        loadingView.setVisibility(View.GONE);
        if (songList == null || songList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        allSongs.clear();
        allSongs.addAll(songList);
    }

    /**
     * Removes the song from the lists when isDeleted is set,
     * otherwise replaces it with the updated data.
     */
    public void onSongUpdated(Song updatedSong, boolean isDeleted) {
        if (isDeleted) {
            removeSongById(updatedSong);
        } else {
            replaceSong(updatedSong);
        }
    }

    /**
     * Swaps the first entry with the same id in each list; only the displayed row is redrawn, with
     * notifyItemChanged.
     */
    void replaceSong(Song updatedSong) {
        for (int i = 0; i < allSongs.size(); i++) {
            if (updatedSong.getId() == allSongs.get(i).getId()) {
                allSongs.set(i, updatedSong);
                break;
            }
        }
        for (int i = 0; i < displayedSongs.size(); i++) {
            if (updatedSong.getId() == displayedSongs.get(i).getId()) {
                displayedSongs.set(i, updatedSong);
                songAdapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
