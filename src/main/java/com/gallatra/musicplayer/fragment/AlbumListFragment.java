/*
 * Shows the device's albums in a two-column grid and lets the user open an album, play its songs
 * or replace its artwork. It fills the hooks of SongListBaseFragment: loadData refreshes the album
 * list, and the onLoadStarted/onLoadFinished pair switches between the loading, empty and grid
 * views. The position tapped on a card's "more" button is kept in selectedPosition, and the song
 * query, shuffle playback and artwork update all read it. The artwork image comes back through an
 * activity-result callback.
 */
package com.gallatra.musicplayer.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.AlbumAdapter;
import com.gallatra.musicplayer.model.Album;
import com.gallatra.musicplayer.model.AlbumAds;
import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.utils.AlbumArtUtils;
import com.gallatra.musicplayer.utils.AppConstants;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.ScaledImageLoader;
import com.gallatra.musicplayer.utils.ToastUtils;
import com.gallatra.musicplayer.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the albums shown in the grid and the album picked from the options dialog, which later
 * callbacks act on.
 */
public class AlbumListFragment extends SongListBaseFragment {
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private TextView emptyText;
    private View loadingLayout;
    private List<Album> albums;
    /**
     * Index into albums set by showAlbumOptions; loadSongs, playAllSongs and applyAlbumArt all
     * read the album at this index.
     */
    private int selectedPosition;
    /**
     * Registered when the field is initialised, so it exists before the fragment starts;
     * GetContent hands the chosen image Uri, or null when the picker is cancelled, to
     * applyAlbumArt.
     */
    private final ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::applyAlbumArt);

    public static AlbumListFragment newInstance() {
        return new AlbumListFragment();
    }

    @Override
    protected void loadData() {
        // Clears the list and refills it in place, because the adapter holds this same list
        // object.
        albums.clear();
        albums.addAll(MediaStoreHelper.getAlbums(getContext()));
    }

    @Override
    protected void initViews(View view) {
        // The list is created here and shared with the adapter and the span lookup, so all three
        // see the same items.
        albums = new ArrayList<>();
        adapter = new AlbumAdapter(this, albums, this::openAlbum);
        adapter.setMoreClickListener(this::showAlbumOptions);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An AlbumAds entry takes the whole row (2 of 2 spans), while an album takes one
                // cell, so two albums sit side by side.
                return (albums.get(position) instanceof AlbumAds) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        emptyText = view.findViewById(R.id.text_no_item);
        loadingLayout = view.findViewById(R.id.loading_layout);
    }

    @Override
    protected void loadSongs() {
        songs.clear();
        // Builds a selection like "album_id = 42" from the selected album's id, so only that
        // album's tracks are loaded.
        songs.addAll(MediaStoreHelper.querySongs(getActivity(), MediaStore.Audio.Media.ALBUM_ID + " = " + albums.get(selectedPosition).getId()));
    }

    @Override
    protected void onLoadStarted() {
        emptyText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadFinished() {
        loadingLayout.setVisibility(View.GONE);
        // With no albums, the grid stays hidden and only the message is shown.
        if (albums.isEmpty()) {
            emptyText.setText(R.string.no_have_album);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void playAllSongs() {
        // Stops with a message when the selected album has no tracks, before playback is touched.
        if (songs.isEmpty()) {
            Toast.makeText(getContext(), R.string.msg_album_no_song, Toast.LENGTH_SHORT).show();
            return;
        }
        MediaStoreHelper.playShuffled(getActivity(), songs, albums.get(selectedPosition).getId(), 5);
        // Other tabs of the parent home screen are refreshed so they show the new playback state.
        Fragment f = getParentFragment();
        if (f instanceof HomeMusicFragment) {
            ((HomeMusicFragment) f).refreshAllTabs();
        }
    }

    @Override
    protected void onDataChanged() {
        adapter.notifyDataSetChanged();
    }

    private void showAlbumOptions(int position) {
        // Remembers which album the dialog's actions apply to before the dialog opens.
        selectedPosition = position;
        ChooseListActionDialog.newInstance(ChooseListActionDialog.MODE_ALBUM_ART, this).show(requireActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onRename() {

    }

    @Override
    public void onChangeAlbumArt() {
        // Limits the picker to image MIME types; the result goes to applyAlbumArt.
        pickImageLauncher.launch("image/*");
    }

    @Override
    public void onDelete() {

    }

    private void applyAlbumArt(Uri uri) {
        // A null Uri means no image was chosen, which is reported the same way as a failed save.
        if (uri == null) {
            ToastUtils.showToastMessage(getContext(), getString(R.string.msg_change_album_art_fail), Toast.LENGTH_SHORT);
            return;
        }
        String path = UriUtils.getPathFromUri(getContext(), uri);
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The image is scaled against the screen width in pixels, so a 1080-pixel-wide screen sets
        // 1080 as the target size.
        Bitmap artwork = new ScaledImageLoader(getContext()).loadScaledBitmap(path, metrics.widthPixels);
        // Only a saved artwork updates the grid cell, the activity's playback view and possibly
        // the notification; any failure shows the error toast.
        if (AlbumArtUtils.saveArtwork(getContext(), artwork, albums.get(selectedPosition).getId())) {
            adapter.notifyItemChanged(selectedPosition);
            ((MainActivity) requireActivity()).updatePlaybackView();
            // The index is range-checked before it is used. The notification is refreshed only
            // when the current track is from this album and playback is on.
            if (PlayerState.currentIndex >= 0 && PlayerState.currentIndex < PlayerState.playlist.size() &&
                    PlayerState.playlist.get(PlayerState.currentIndex).getAlbumId() == albums.get(selectedPosition).getId() &&
                    !PlayerState.isPaused) {
                Intent intent = new Intent(getContext(), PlaybackService.class);
                intent.setAction(AppConstants.ACTION_UPDATE_NOTIFICATION);
                getContext().startService(intent);
            }
        } else {
            ToastUtils.showToastMessage(getContext(), getString(R.string.msg_change_album_art_fail), Toast.LENGTH_SHORT);
        }
    }

    private void openAlbum(int position) {
        Album album = albums.get(position);
        long albumId = album.getId();
        String title = album.getTitle();
        // Subtitle is the artist, " . ", the track count and the songs label, for example "Artist
        // . 12" followed by that label.
        String subTitle = album.getArtist() + " . " + album.getNumOfTracks() + " " + getString(R.string.num_of_songs);
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_layout, AlbumDetailFragment.newInstance(albumId, title, subTitle, album.getArtist()));
        // Added to the back stack so Back returns to this grid instead of leaving the screen.
        transaction.addToBackStack(null);
        transaction.commit();
        ((MainActivity) requireActivity()).showInterstitialAd();
    }
}
