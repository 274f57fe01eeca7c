/*
 * Shows one list of songs, chosen by a list-type argument and loaded in the background through
 * MediaStoreHelper, and turns the per-song menu into changes to the shared PlayerState queue, to
 * files, to playlists and to the play history. newInstance stores the arguments, onCreate reads
 * them, and onViewCreated builds a SongAdapter over the songs list and starts SongLoadTask, which
 * refills that same list when it finishes. A row tap goes to playSongAt, while the more button
 * sets selectedPosition and opens ChooseActionDialog, whose callbacks all act on the song at that
 * index. After a delete or rename, the parent HomeMusicFragment tabs, the SongListDetailFragment
 * header count and the MainActivity counters are updated as well.
 */
package com.gallatra.musicplayer.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.contract.ActivityResultContracts;
import playback.PlaybackController;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.SongAdapter;
import com.gallatra.musicplayer.ads.AdsFacade;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.MediaDeleter;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.ToastUtils;
import com.gallatra.musicplayer.view.LoadingProgressDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SongListFragment extends Fragment
    implements Toolbar.OnMenuItemClickListener, ChooseActionDialog.ActionListener, ChoosePlaylistDialog.PlaylistListener {

  /**
   * Selection prefixes that SongLoadTask completes with songListId; for example, list type 5 with
   * id 42 queries with "album_id = 42".
   */
  public static final String ALBUM_FILTER = "album_id = ";
  public static final String ARTIST_FILTER = "artist_id = ";

  /**
   * Argument key for the list type; the other keys are string literals that must match between
   * newInstance and onCreate.
   */
  private static final String MUSIC_LIST_KEY = "music_list";
  private SongAdapter adapter;
  private View emptyView;
  private View loadingView;
  private MainActivity mainActivity = null;
  /**
   * List type from the arguments; it picks the query in SongLoadTask, and type 2 is reloaded on
   * every refreshOrScrollToPlaying call.
   */
  private int musicListType = 0;
  /**
   * Set by SongLoadTask to the type that was actually loaded, with unknown types recorded as 7,
   * and copied into PlayerState.songType when playback starts from this list.
   */
  private int loadMode = 0;
  private SharedPreferences preferences;
  /**
   * Kept while the system delete request is pending, so that onActivityResult knows which song to
   * drop after a confirmed delete.
   */
  private Song pendingDeleteSong;
  /**
   * Set by showSongOptions before the dialog opens; every ChooseActionDialog callback reads the
   * song at this index.
   */
  private int selectedPosition = 0;
  private long songListId;
  /**
   * The same instance is handed to SongAdapter in initViews, so loads and edits clear and refill
   * it rather than replacing it.
   */
  private List<Song> songs;
  private RecyclerView songsView;
  private String title;
  /**
   * Folder path from the second newInstance; list type 8 loads from it, and playback stores it as
   * PlayerState.currentPath.
   */
  private String filterValue = null;
  /**
   * Unlock state seen at creation; onResume compares it with the current state to decide whether
   * the rows need redrawing.
   */
  protected final AtomicBoolean lastAdState =
      new AtomicBoolean(MyApplication.isUnlocked());

  /**
   * Registered while the fragment is being constructed, as the Activity Result API requires; the
   * result of the write-settings screen goes to onWriteSettingsResult.
   */
  private final ActivityResultLauncher<Intent>
      settingsLauncher =
          registerForActivityResult(
              new ActivityResultContracts.StartActivityForResult(), result -> onWriteSettingsResult(result));

  public SongListFragment() {}

  /**
   * Builds a list without a folder filter, so filterValue stays null.
   */
  public static SongListFragment newInstance(int musicList, String title, long songListId) {
    SongListFragment fragment = new SongListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(MUSIC_LIST_KEY, musicList);
    bundle.putString("title", title);
    bundle.putLong("song_list_id", songListId);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Same as the other factory, with a folder path added under "filter_value".
   */
  public static SongListFragment newInstance(int musicList, String title, long songListId, String folderPath) {
    SongListFragment fragment = new SongListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(MUSIC_LIST_KEY, musicList);
    bundle.putString("title", title);
    bundle.putLong("song_list_id", songListId);
    bundle.putString("filter_value", folderPath);
    fragment.setArguments(bundle);
    return fragment;
  }

  /** Remove song from current list UI */
  void removeSongFromAdapter(Song song) {
    // Matches by id, not by reference, and stops at the first match; the PlayerState queue is not
    // touched here, and nothing changes when no song matches.
    for (int i = 0; i < songs.size(); i++) {
      if (songs.get(i).getId() == song.getId()) {
        songs.remove(i);
        adapter.notifyItemRemoved(i);
        // Update SongListDetailFragment song count
        Fragment f = mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // The header count is updated only when the detail fragment is the one currently in the
        // content layout.
        if (f instanceof SongListDetailFragment) {
          ((SongListDetailFragment) f).setSongCount(songs.size());
        }
        return;
      }
    }
  }

  public String getTitle() {
    return title;
  }

  /** Init view when this fragment has created */
  protected void initViews(View view) {
    // Called from onViewCreated; songs and adapter are created only here, so any method that reads
    // them depends on the view having been created.
    emptyView = view.findViewById(R.id.text_no_item);
    songsView = view.findViewById(R.id.rv_list_songs);
    songs = new ArrayList<>();
    // A row tap goes to playSongAt, and the more button goes to showSongOptions, which sets
    // selectedPosition.
    adapter =
        new SongAdapter(
            getContext(),
            songs,
            position -> playSongAt(position));
    adapter.setOnMoreClickListener(position -> showSongOptions(position));
    songsView.setLayoutManager(new LinearLayoutManager(getActivity()));
    songsView.setAdapter(adapter);
    loadingView = view.findViewById(R.id.loading_layout);
    // The first load starts as soon as the views exist.
    loadSongs();
  }

  /** Scroll to playing position or reload if needed. */
  void refreshOrScrollToPlaying() {
    // This list type is always reloaded
    if (musicListType == 2) {
      loadSongs();
      return;
    }
    // For other list types, only the row of the playing song is marked; if that song is not in
    // this list, all rows are redrawn instead.
    for (int i = 0; i < songs.size(); i++) {
      if (songs.get(i).getId() == PlayerState.currentSongId) {
        adapter.updatePlayingItem(i);
        return;
      }
    }
    adapter.notifyDataSetChanged();
  }

  /** Insert the selected song right after the current one in the queue */
  @Override
  public void playNext() {
    // Reads the song picked through showSongOptions.
    Song song = songs.get(selectedPosition);
    // The playing song cannot be queued after itself, so the request is refused with a message.
    if (song.getId() == PlayerState.currentSongId) {
      ToastUtils.showToastResource(getActivity(), R.string.msg_not_add_play_next, Toast.LENGTH_SHORT);
      return;
    }
    // An existing queue entry for the song is removed first, so the song appears only once, and
    // currentIndex drops by one when the entry sat before it. Example: with queue A,B,C playing C
    // at index 2, moving A gives B,C with currentIndex 1, then B,C,A.
    for (int i = 0; i < PlayerState.playlist.size(); i++) {
      if (PlayerState.playlist.get(i).getId() == song.getId()) {
        if (i < PlayerState.currentIndex) {
          PlayerState.currentIndex--;
        }
        // Drops the moved song's own entry and moves the higher indexes down one, so that
        // shuffledOrder still points at the same songs once the list is one shorter.
        MediaStoreHelper.removeFromShuffledOrder(i);
        PlayerState.playlist.remove(i);
        break;
      }
    }
    PlayerState.playlist.add(PlayerState.currentIndex + 1, song);
    // Adjust shuffle order: shift indices > currentIndex, then place new song at next position
    for (int i = 0; i < PlayerState.shuffledOrder.size(); i++) {
      int val = PlayerState.shuffledOrder.get(i);
      if (val > PlayerState.currentIndex) {
        PlayerState.shuffledOrder.set(i, val + 1);
      }
    }
    // Indexes above currentIndex were shifted up by one, and the inserted index goes to the front
    // of shuffledOrder. Example: with currentIndex 1 and order [2,0], the order becomes [3,0] and
    // then [2,3,0].
    PlayerState.shuffledOrder.add(0, PlayerState.currentIndex + 1);
    // Redraws the playback panel so that the new queue order is shown.
    mainActivity.updatePlaybackView();
    ToastUtils.showToastResource(getActivity(), R.string.msg_play_next, Toast.LENGTH_SHORT);
  }

  /** Scroll to playing song position (without notifyDataSetChanged) */
  void scrollToPlayingSong() {
    for (int i = 0; i < songs.size(); i++) {
      if (songs.get(i).getId() == PlayerState.currentSongId) {
        adapter.updatePlayingItem(i);
        return;
      }
    }
  }

  /** Rename the selected song unless it is playing */
  @Override
  public void rename() {
    Song song = songs.get(selectedPosition);

    // Renaming the file that is playing is refused before any dialog opens.
    if (song.getId() == PlayerState.currentSongId) {
      ToastUtils.showToastResource(requireContext(), R.string.msg_rename_playing_song, Toast.LENGTH_SHORT);
      return;
    }
    showRenameDialog(song);
  }

  /** Append the selected song to the queue */
  @Override
  public void addToQueue() {
    Song song = songs.get(selectedPosition);
    // The playing song and songs already in the queue are refused with separate messages, so a
    // song is never added twice here.
    if (song.getId() == PlayerState.currentSongId) {
      ToastUtils.showToastResource(getActivity(), R.string.msg_not_add_play_next, Toast.LENGTH_SHORT);
      return;
    }

    // Check if song already exists in queue
    for (int j = 0; j < PlayerState.playlist.size(); j++) {
      if (PlayerState.playlist.get(j).getId() == song.getId()) {
        ToastUtils.showToastResource(getActivity(), R.string.msg_song_in_queue, Toast.LENGTH_SHORT);
        return;
      }
    }

    // The song is appended, and its index is appended to shuffledOrder; for example, a queue of 4
    // gets the song at index 4 and shuffledOrder gains the value 4.
    PlayerState.playlist.add(song);
    PlayerState.shuffledOrder.add(PlayerState.playlist.size() - 1);
    mainActivity.updatePlaybackView();
    ToastUtils.showToastResource(getActivity(), R.string.msg_add_to_queue, Toast.LENGTH_SHORT);
  }

  /** Shuffle and play all songs in this list */
  public void shuffleAll() {
    // An empty list shows a message and leaves the queue and the shuffle setting unchanged.
    if (songs.isEmpty()) {
      ToastUtils.showToastMessage(getActivity(), getString(R.string.no_have_song), Toast.LENGTH_SHORT);
      return;
    }
    // The shuffle flag is set both in memory and in preferences, which onCreate reads back.
    PlayerState.shuffle = true;
    preferences.edit().putBoolean("pref_shuffle", true).apply();

    // The queue is replaced with this list and shuffledOrder is emptied before PlaybackController
    // starts shuffled playback for songListId.
    PlayerState.songType = loadMode;
    PlayerState.playlist.clear();
    PlayerState.playlist.addAll(songs);
    PlayerState.shuffledOrder.clear();

    PlaybackController.startShuffledPlayback(getActivity(), songListId);
    // mainActivity is null when the host is not a MainActivity.
    if (mainActivity != null) {
      mainActivity.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
  }

  /** Show song information */
  @Override
  public void showDetails() {
    // Shows the details of the song picked through showSongOptions.
    DialogUtils.showMusicInfoDialog(getContext(), songs.get(selectedPosition));
  }

  /** Load songs for the list */
  void loadSongs() {
    // Each call starts a new task on the thread pool executor instead of AsyncTask's default
    // serial one.
    new SongLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /** Update song in list */
  void updateSongInList(Song song) {
    // Replaces the first entry with the same id and redraws only that row; a song that is not
    // listed is ignored.
    for (int i = 0; i < songs.size(); i++) {
      if (song.getId() == songs.get(i).getId()) {
        songs.set(i, song);
        adapter.notifyItemChanged(i);
        return;
      }
    }
  }

  /** ChoosePlaylistDialog listener: the song goes into the playlist with this name */
  @Override
  public void onPlaylistChosen(String playlistName, long songId) {
    // The playlists tab is refreshed only when the add succeeds and the parent is
    // HomeMusicFragment.
    if (MediaStoreHelper.addSongToPlaylist(getActivity(), playlistName, songId)) {
      Fragment fragment = getParentFragment();
      if (fragment instanceof HomeMusicFragment) {
        ((HomeMusicFragment) fragment).refreshPlaylistsTab();
      }
    }
  }

  /** Remove or update a changed song */
  void onSongChanged(Song song, boolean removed) {
    // A removed song leaves the list; any other change replaces the listed copy by id.
    if (removed) {
      removeSongFromAdapter(song);
    } else {
      updateSongInList(song);
    }
  }

  /** Open the editor to cut the selected song */
  @Override
  public void cut() {
    // The editor is opened only when the host activity is a MainActivity.
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).openRingdroidEditor(songs.get(selectedPosition));
    }
  }

  /** Set selected song as ringtone (requires WRITE_SETTINGS on API 23+) */
  @Override
  public void setAsRingtone() {
    // From API 23 on, changing the ringtone needs the user's write-settings grant; without it, a
    // dialog leads to settingsLauncher and the ringtone is set later in onWriteSettingsResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.System.canWrite(getActivity())) {
        DialogUtils.showWriteSettingsPermissionDialog(getContext(), settingsLauncher);
        return;
      }
    }
    AppUtils.setAsRingtone(requireContext(), songs.get(selectedPosition));
  }

  /** Handle delete confirmation dialog result */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 113 is the request code that requestDelete passes to MediaDeleter; only an OK result removes
    // pendingDeleteSong, and a cancel leaves every list as it was.
    if (requestCode == 113
        && resultCode == android.app.Activity.RESULT_OK) {
      onSongDeleted(pendingDeleteSong);
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // mainActivity stays null under any other host activity.
    if (getActivity() instanceof MainActivity) {
      mainActivity = (MainActivity) getActivity();
    }
  }

  /** Read arguments and preferences */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the defaults hold: type 0, which falls to the all-songs query, id 0, and a
    // null title and filter.
    if (getArguments() != null) {
      title = getArguments().getString("title");
      songListId = getArguments().getLong("song_list_id");
      musicListType = getArguments().getInt(MUSIC_LIST_KEY);
      filterValue = getArguments().getString("filter_value");
    }
    preferences = AppUtils.getDefaultPrefs(getActivity());
    // The in-memory shuffle flag is reset from the saved preference each time this fragment is
    // created.
    PlayerState.shuffle = preferences.getBoolean("pref_shuffle", false);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // Inflated without being attached; the views are wired up afterwards in onViewCreated.
    return inflater.inflate(R.layout.fragment_list_musics, container, false);
  }

  /** Delete the selected song */
  @Override
  public void onDelete() {
    // Bounds-checked, so a position beyond the current songs deletes nothing.
    if (selectedPosition >= 0 && selectedPosition < songs.size()) {
      requestDelete(songs.get(selectedPosition));
    }
  }

  /** Handle toolbar menu clicks (search, delete history) */
  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int id = item.getItemId();
    // Search adds a SearchFragment over the content layout and puts it on the back stack, so Back
    // returns to this list.
    if (id == R.id.action_search) {
      mainActivity.getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.content_layout, SearchFragment.newInstance())
          .addToBackStack(null)
          .commit();
      return true;
    } else if (id == R.id.action_delete) {
      // An empty history string means there is nothing to clear, so only a message is shown.
      if (preferences.getString("pref_list_history", "").equals("")) {
        ToastUtils.showToastResource(requireContext(), R.string.msg_no_history, Toast.LENGTH_SHORT);
      } else {
        confirmClearHistory();
      }
      return true;
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Redraws every row when the unlock state changed while the fragment was not resumed, and
    // records the new state.
    if (lastAdState.get() != MyApplication.isUnlocked()) {
      lastAdState.set(MyApplication.isUnlocked());
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
  }

  /** Add selected song to playlist (shows choose playlist dialog) */
  @Override
  public void addToPlaylist() {
    // This fragment is the listener, so the dialog's answer comes back through onPlaylistChosen or
    // onPlaylistExists.
    ChoosePlaylistDialog.newInstance(songs.get(selectedPosition).getId(), this)
        .show(mainActivity.getSupportFragmentManager(), null);
  }

  /** Share selected song file */
  @Override
  public void send() {
    // Shares the file by its stored path.
    AppUtils.shareAudioFile(getActivity(), songs.get(selectedPosition).getPath());
  }

  /** ChoosePlaylistDialog listener: a new name matches an existing playlist */
  @Override
  public void onPlaylistExists(long playlistId, String playlistName, long songId) {
    // Confirming replaces that playlist's contents with just this song through overwritePlaylist.
    DialogUtils.showConfirmDialog(
        getActivity(),
        getString(R.string.playlist_exist),
        getString(R.string.msg_overwrite),
            () -> overwritePlaylist(playlistId, playlistName, songId));
  }

  /** Ask before clearing the play history */
  private void confirmClearHistory() {
    // Nothing is cleared until the user confirms.
    DialogUtils.showConfirmDialog(
            getActivity(),
            getString(R.string.delete_history),
            getString(R.string.msg_confirm_delete_history),
            () -> clearHistory());
  }

  /** Clear the play history and reload the list */
  private void clearHistory() {
    // Stores an empty history string, then reloads, so a history list becomes empty.
    preferences.edit().putString("pref_list_history", "").apply();
    loadSongs();
    ToastUtils.showToastResource(getActivity(), R.string.msg_delete_history_success, Toast.LENGTH_SHORT);
  }

  /** Loads the songs of this list in the background */
  @SuppressLint("StaticFieldLeak")
  private class SongLoadTask extends AsyncTask<Void, Void, List<Song>> {
    /**
     * Runs off the main thread and maps musicListType to a query, recording it in loadMode. Types
     * 0, 6, 7 and any other value not listed fall to the default and load every song with no
     * selection, recorded as 7.
     */
    @Override
    protected List<Song> doInBackground(Void... args) {
      switch (musicListType) {
        case 1:
          loadMode = 1;
          return MediaStoreHelper.getFavoriteSongs(getContext());
        case 2:
          loadMode = 2;
          return MediaStoreHelper.getHistorySongs(getContext());
        case 3:
          loadMode = 3;
          return MediaStoreHelper.getPlaylistSongs(getContext(), songListId);
        case 4:
          loadMode = 4;
          return MediaStoreHelper.querySongs(
              getContext(), ARTIST_FILTER + songListId);
        case 5:
          loadMode = 5;
          return MediaStoreHelper.querySongs(
              getContext(), ALBUM_FILTER + songListId);
        case 8:
          loadMode = 8;
          return MediaStoreHelper.getSongsInFolder(getContext(), filterValue);
        case 9:
          loadMode = 9;
          return MediaStoreHelper.getVideoConverterSongs(getContext());
        default:
          loadMode = 7;
          return MediaStoreHelper.querySongs(getContext(), null);
      }
    }

    @Override
    protected void onPostExecute(List<Song> result) {
      // Runs on the main thread. A null or empty result clears the list and shows the empty text,
      // while the list view stays hidden from onPreExecute.
      loadingView.setVisibility(View.GONE);
      if (result == null || result.isEmpty()) {
        songs.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
      } else {
        // Otherwise the contents are replaced inside the list instance that the adapter holds.
        songsView.setVisibility(View.VISIBLE);
        songs.clear();
        songs.addAll(result);
        adapter.notifyDataSetChanged();
        // Update song count in SongListDetailFragment header
        Fragment fragment =
            mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (fragment instanceof SongListDetailFragment) {
          ((SongListDetailFragment) fragment).setSongCount(songs.size());
        }
        // If all songs were loaded, update MainActivity with the total count
        if (loadMode == 7) {
          // The total goes to MainActivity only after a load of all songs.
          if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMusicCount(songs.size());
          }
        } else if (loadMode == 2) {
          // History lists jump back to the first row after each load.
          songsView.scrollToPosition(0);
        }
      }
    }

    @Override
    protected void onPreExecute() {
      // Only the loading view is visible while a load runs.
      loadingView.setVisibility(View.VISIBLE);
      songsView.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Rebuilds the queue from this list and starts the tapped song, with a progress dialog shown
   * from onPreExecute until onPostExecute.
   */
  @SuppressLint("StaticFieldLeak")
  private class PlaySongTask extends AsyncTask<Integer, Void, Void> {
    /**
     * Created in onPreExecute, which runs before onPostExecute reads it.
     */
    ProgressDialog progressDialog;
    /**
     * Saved in doInBackground so that onPostExecute can mark the same row.
     */
    int position = 0;

    @Override
    protected Void doInBackground(Integer... params) {
      // Runs off the main thread. It replaces the shared queue with this list and points the
      // player at the tapped position, with a new shuffle order for this list.
      position = params[0];

      PlayerState.playlist.clear();
      PlayerState.playlist.addAll(songs);
      
      PlayerState.songListId = songListId;
      PlayerState.currentPath = filterValue;
      PlayerState.isPaused = false;
      PlayerState.currentIndex = position;
      PlayerState.reshuffle();
      PlayerState.currentSongId = songs.get(position).getId();
      PlayerState.songType = loadMode;
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // The dialog is dismissed only if it is still showing.
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      adapter.updatePlayingItem(position);
      if (getActivity() instanceof MainActivity) {
        // Playback starts only when the host is a MainActivity.
        PlaybackController.play(getActivity());
        // compareAndSet lets just one play expand the panel and show an interstitial for each time
        // MainActivity.isCreated is true; that play flips it to false, so later plays skip both.
        if (MainActivity.isCreated.compareAndSet(true, false)) {
          ((MainActivity) getActivity()).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
          AdsFacade.showInterstitial(getActivity(), null, MyApplication.isUnlocked());
        }
      }
    }

    @Override
    protected void onPreExecute() {
      // Shown on the main thread before the queue is rebuilt.
      progressDialog = LoadingProgressDialog.createMessageDialog(getActivity(), "Prepare song...");
      progressDialog.show();
    }
  }

  /** Show the options dialog for the song at the given position */
  private void showSongOptions(int position) {
    // Positions outside the list are ignored, and selectedPosition keeps its old value.
    if (position < 0 || position >= songs.size()) return;
    selectedPosition = position;
    ChooseActionDialog.newInstanceFromSong(songs.get(position), false, this)
        .show(mainActivity.getSupportFragmentManager(), null);
  }

  private void saveSortPreference(int sortBy, int sortOrder) {
    // The two values are written in separate edits, and then applySort reads them back from
    // preferences.
    preferences.edit().putInt("pref_sort_by", sortBy).apply();
    preferences.edit().putInt("pref_sort_order", sortOrder).apply();
    applySort();
  }

  /** Apply sort order and refresh list */
  private void applySort() {
    // Song.sortBy and Song.sortOrder are static, so these values apply to every Song comparison;
    // Collections.sort uses Song's natural ordering, and both values default to 0.
    SharedPreferences prefs = AppUtils.getDefaultPrefs(getActivity());
    Song.sortBy = prefs.getInt("pref_sort_by", 0);
    Song.sortOrder = prefs.getInt("pref_sort_order", 0);
    Collections.sort(songs);
    adapter.notifyDataSetChanged();
  }

  /** Remove a song (by ID) from the history preference string */
  private void removeFromHistory(long songId) {
    // History is stored as ids each followed by a comma. For example, removing 12 from "5,12,"
    // leaves "5,", and "112," is left alone.
    String str = songId + ",";
    String list = preferences.getString("pref_list_history", "");
    // An empty history is left as it is, with nothing written.
    if (TextUtils.isEmpty(list)) return;
    if (list.contains(str)) {
      // The leading comma ensures that only whole entries match; replace drops every occurrence,
      // and substring(1) removes the added comma. Example: "12,5," becomes ",12,5,", then ",5,",
      // then "5,".
      list = ("," + list).replace("," + str, ",").substring(1);
    }
    // Written back even when the id was not found, in which case the string is unchanged.
    preferences.edit().putString("pref_list_history", list).apply();
  }

  /** Show dialog to rename song -> launches rename task */
  private void showRenameDialog(Song song) {
    // The current title is filled in, the empty-title message is passed to the dialog, and a
    // confirmed name goes to renameSong.
    DialogUtils.showEditDialog(
            getActivity(),
            getString(R.string.rename),
            song.getTitle(),
            getString(R.string.msg_song_title_empty),
            newName -> renameSong(song, newName));
  }

  /** Play the song at the given position, rebuilding the queue when needed. */
  private void playSongAt(int position) {
    // Positions outside the list are ignored.
    if (position >= songs.size() || position < 0) {
      return;
    }
    Song selectedSong = songs.get(position);
    if (selectedSong.getId() == PlayerState.currentSongId) {
      // Tapping the current song while it is playing does nothing.
      if (PlayerState.isPaused) {
        // When paused, the queue is rebuilt only if it came from another list type, from another
        // list id, or holds just one song; otherwise the existing queue resumes.
        if (PlayerState.songType != loadMode
                || songListId != PlayerState.songListId
                || PlayerState.playlist.size() == 1) {
          PlayerState.playlist.clear();
          PlayerState.playlist.addAll(songs);
          
          PlayerState.songListId = songListId;
          PlayerState.currentIndex = position;
          PlayerState.currentSongId = songs.get(position).getId();
          PlayerState.songType = loadMode;
          PlayerState.shuffledOrder.clear();
          PlayerState.reshuffle();
          // Integer.valueOf makes remove match the value, so the tapped position leaves
          // shuffledOrder; a plain int would remove the entry at that index instead.
          PlayerState.shuffledOrder.remove(Integer.valueOf(position));
          mainActivity.updatePlaybackView();
          PlayerState.songListId = songListId;
          PlayerState.currentPath = filterValue;
          PlayerState.songType = loadMode;
          // Save data
          SharedPreferences.Editor ed = preferences.edit();
          // Stores the list id, folder, queue index and list type of the rebuilt queue under fixed
          // keys.
          ed.putLong("song_list_id", PlayerState.songListId);
          ed.putString("path_folder", PlayerState.currentPath);
          ed.putInt("song_pos", PlayerState.currentIndex);
          ed.putInt("song_type", PlayerState.songType);
          ed.apply();
        }
        // Resumes playback in both paused cases.
        PlaybackController.play(getActivity());
      }
    } else {
      // A different song goes through PlaySongTask, which rebuilds the queue off the main thread.
      new PlaySongTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
    }
  }

  /** Overwrite existing playlist: clear old members and add new song */
  private void overwritePlaylist(long playlistId, String name, long songId) {
    // Clear old playlist members
    MediaStoreHelper.clearPlaylistMembers(getActivity(), playlistId);
    // Add the song to playlist
    MediaStoreHelper.addSongToPlaylist(getActivity(), name, songId);
    // The playlists tab is refreshed only when the parent is HomeMusicFragment.
    Fragment fragment = getParentFragment();
    if (fragment instanceof HomeMusicFragment) {
      ((HomeMusicFragment) fragment).refreshPlaylistsTab();
    }
  }

  private void requestDelete(Song song) {
    // Deleting the playing song is refused before any request is made.
    if (PlayerState.currentSongId == song.getId()) {
      ToastUtils.showToastResource(getActivity(), R.string.msg_delete_playing_song, Toast.LENGTH_SHORT);
      return;
    }
    // Remembered for onActivityResult, which runs when the system delete request returns.
    pendingDeleteSong = song;
    // The song's id is appended to the MediaStore audio content URI.
    Uri audioUri = ContentUris.withAppendedId(MediaStoreHelper.audioContentUri(), song.getId());
    // Ask for confirmation when MediaDeleter did not start a delete request
    if (!MediaDeleter.deleteWithFragment(this, audioUri, 113)) {
      // Confirming this dialog deletes the file directly through deleteSongFile.
      DialogUtils.showConfirmDialog(
              getActivity(),
              getString(R.string.delete),
              getString(R.string.msg_confirm_delete_song),
              () -> deleteSong(song));
    }
  }

  private void deleteSongFile(Song song) {
    // Lists are updated only after a successful file delete. A missing file still has its
    // MediaStore entry removed, but a failure message is shown and the lists stay unchanged.
    File file = new File(song.getPath());
    if (file.exists()) {
      if (file.delete()) {
        // Remove the entry from MediaStore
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

  private void deleteSong(Song song) {
    deleteSongFile(song);
  }

  private void onSongDeleted(Song song) {
    // Removes the song's queue entry, and lowers currentIndex when that entry sat before the
    // playing song so it still points at the same song.
    for (int i = 0; i < PlayerState.playlist.size(); i++) {
      if (song.getId() == PlayerState.playlist.get(i).getId()) {
        // Same as in playNext: the song's own index leaves shuffledOrder and the higher ones move
        // down one for the shorter queue.
        MediaStoreHelper.removeFromShuffledOrder(i);
        PlayerState.playlist.remove(song);
        if (i < PlayerState.currentIndex) {
          PlayerState.currentIndex--;
        }
        break;
      }
    }
    // MainActivity also receives the song for its own queue handling.
    mainActivity.removeFromQueue(song);

    Fragment fragment = getParentFragment();
    if (fragment instanceof HomeMusicFragment) {
      // Two other home tabs, picked by musicListType, drop the song as well.
      switch (musicListType) {
        case 1:
          ((HomeMusicFragment) fragment)
                  .removeSongFromTab(song, HomeMusicFragment.MusicPagerAdapter.TAB_HISTORY_MUSIC);
          ((HomeMusicFragment) fragment)
                  .removeSongFromTab(song, HomeMusicFragment.MusicPagerAdapter.TAB_ALL_MUSIC);
          break;
        case 2:
          ((HomeMusicFragment) fragment)
                  .removeSongFromTab(song, HomeMusicFragment.MusicPagerAdapter.TAB_FAVORITES);
          ((HomeMusicFragment) fragment)
                  .removeSongFromTab(song, HomeMusicFragment.MusicPagerAdapter.TAB_ALL_MUSIC);
          break;
        default:
          ((HomeMusicFragment) fragment)
                  .removeSongFromTab(song, HomeMusicFragment.MusicPagerAdapter.TAB_HISTORY_MUSIC);
          ((HomeMusicFragment) fragment)
                  .removeSongFromTab(song, HomeMusicFragment.MusicPagerAdapter.TAB_FAVORITES);
          break;
      }
    }

    songs.remove(song);
    // Every row is redrawn after the removal, and the empty text appears once nothing is left.
    adapter.notifyDataSetChanged();
    if (songs.isEmpty()) {
      emptyView.setVisibility(View.VISIBLE);
    }
    ToastUtils.showToastResource(requireContext(), R.string.msg_delete_song_success, Toast.LENGTH_LONG);
    Fragment f = mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    if (f instanceof SongListDetailFragment) {
      ((SongListDetailFragment) f).setSongCount(songs.size());
    }
    // The history string loses this id too, so a later history load does not list it.
    removeFromHistory(song.getId());
    // The counters are only changed while the fragment is attached.
    if (getActivity() != null) {
      File outputDir =
          new File(
              Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
              "VideoConverter");
      // Files under the public Music/VideoConverter folder lower both the music count and the
      // converted count; others lower only the music count.
      if (song.getPath().startsWith(outputDir.getAbsolutePath())) {
        ((MainActivity) getActivity()).decrementMusicAndConvertCounts();
      } else {
        ((MainActivity) getActivity()).decrementMusicCount();
      }
    }
  }


  private void renameSong(Song song, String newName) {
    String oldPath = song.getPath();
    File oldFile = new File(oldPath);
    String extension = "";
    // The extension comes from the last dot in the path and is kept. For example,
    // "/sdcard/Music/a.mp3" renamed to "b" becomes "/sdcard/Music/b.mp3". A file name without a
    // dot yields no extension.
    int dotIndex = oldPath.lastIndexOf(".");
    // A dot counts only after the last slash, so "/sdcard/My.Dir/file" keeps no extension.
    if (dotIndex > oldPath.lastIndexOf("/")) {
      extension = oldPath.substring(dotIndex);
    }
    // The new file stays in the same folder.
    String newPath = oldFile.getParent() + File.separator + newName + extension;
    File newFile = new File(newPath);
    // An existing file with the new name is never overwritten.
    if (newFile.exists()) {
      ToastUtils.showToastMessage(getContext(), getString(R.string.msg_file_name_exist), Toast.LENGTH_SHORT);
      return;
    }
    // On API 29 and below, paths outside the primary external storage are refused before any
    // rename is tried.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
            && !oldPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
      ToastUtils.showToastResource(getActivity(), R.string.rename_video_fail, Toast.LENGTH_SHORT);
      return;
    }
    // The Song object is changed in place only after renameTo succeeds, and then its row is
    // redrawn.
    if (oldFile.renameTo(newFile)) {
      song.setTitle(newName);
      song.setPath(newPath);
      adapter.notifyItemChanged(selectedPosition);
      // When AppUtils.renameAudioFile returns false, a media scan of the new file is requested
      // instead.
      if (!AppUtils.renameAudioFile(getActivity(), song, extension)) {
        getContext()
            .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
      }
      // The queue copy with the same id is replaced so that the playback view shows the new title.
      for (int i = 0; i < PlayerState.playlist.size(); i++) {
        if (song.getId() == PlayerState.playlist.get(i).getId()) {
          PlayerState.playlist.set(i, song);
          ((MainActivity) requireActivity()).updatePlaybackView();
          break;
        }
      }
      Fragment fragment = getParentFragment();
      if (fragment instanceof HomeMusicFragment) {
        // Two other home tabs, picked by musicListType, are reloaded.
        switch (musicListType) {
          case 1:
            ((HomeMusicFragment) fragment).refreshHistoryTab();
            ((HomeMusicFragment) fragment).refreshAllSongsTab();
            break;
          case 2:
            ((HomeMusicFragment) fragment).refreshFavoritesTab();
            ((HomeMusicFragment) fragment).refreshAllSongsTab();
            break;
          default:
            ((HomeMusicFragment) fragment).refreshHistoryTab();
            ((HomeMusicFragment) fragment).refreshFavoritesTab();
            break;
        }
      }
      ToastUtils.showToastResource(getActivity(), R.string.msg_rename_success, Toast.LENGTH_LONG);
    } else {
      ToastUtils.showToastResource(getActivity(), R.string.msg_rename_failed, Toast.LENGTH_LONG);
    }
  }

  private void onWriteSettingsResult(ActivityResult result) {
    // The result code is ignored; canWrite is checked again, since only the actual grant matters,
    // and the ringtone is set only for a position that is still in the list.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Settings.System.canWrite(getActivity())) {
        if (selectedPosition >= 0 && selectedPosition < songs.size()) {
          AppUtils.setAsRingtone(requireContext(), songs.get(selectedPosition));
        }
      } else {
        // Write permission denied
        Toast.makeText(
                getActivity(),
                getResources().getString(R.string.write_settings_permission_denied),
                Toast.LENGTH_SHORT)
            .show();
      }
    }
  }
}
