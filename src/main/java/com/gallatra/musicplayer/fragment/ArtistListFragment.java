/*
 * Lists the device's artists and lets the user open one or act on all of its songs. The base class
 * runs loadData off the main thread, then onLoadFinished shows either the list or an empty
 * message. A row tap replaces the content area with that artist's detail screen. The row's more
 * button records selectedIndex and opens the list-action dialog. Each choice there makes the base
 * class call loadSongs in the background, then playAllSongs or its play-next and add-to-queue
 * actions with the songs found.
 */
package com.gallatra.musicplayer.fragment;

import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.ArtistAdapter;
import com.gallatra.musicplayer.model.Artist;
import com.gallatra.musicplayer.utils.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;

public class ArtistListFragment extends SongListBaseFragment {

    private RecyclerView recyclerView;
    private ArtistAdapter artistAdapter;
    private List<Artist> artists = new ArrayList<>();
    private TextView noItemText;
    private View loadingLayout;
    // Index of the artist whose options menu was opened
    private int selectedIndex;

    public ArtistListFragment() {
    }

    private void showArtistOptions(int position) {
        // Stored before the dialog opens, because the later loadSongs and playAllSongs calls read
        // the artist from this index rather than from the dialog.
        selectedIndex = position;
        ChooseListActionDialog.newInstance(this).show(requireActivity().getSupportFragmentManager(), null);
    }

    public static ArtistListFragment newInstance() {
        return new ArtistListFragment();
    }

    private void openArtistSongs(int position) {
        Artist artist = artists.get(position);
        long id = artist.getId();
        String artistName = artist.getTitle();
        // For example, an artist with 12 tracks gives "12 " followed by the num_of_songs string.
        String details = artist.getNumOfTracks() + " " + getString(R.string.num_of_songs);
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_layout, ArtistDetailFragment.newInstance(id, artistName, details));
        // Added to the back stack so Back returns to this list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        ((MainActivity) requireActivity()).showInterstitialAd();
    }

    @Override
    protected void onLoadStarted() {
        noItemText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onRename() {
    }

    @Override
    protected void playAllSongs() {
        // songs was filled by loadSongs for the selected artist; an artist with none gets a
        // message instead of playback.
        if (songs.isEmpty()) {
            Toast.makeText(getContext(), R.string.msg_artist_no_song, Toast.LENGTH_SHORT).show();
        } else {
            MediaStoreHelper.playShuffled(getActivity(), songs, artists.get(selectedIndex).getId(), 4);
        }
    }

    @Override
    protected void onDataChanged() {
        artistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeAlbumArt() {
    }


    @Override
    public void onDelete() {
    }


    @Override
    protected void loadData() {
        // Cleared and refilled rather than replaced, so the adapter keeps the same list object it
        // was given in initViews.
        artists.clear();
        artists.addAll(MediaStoreHelper.getArtists(getContext()));
    }

    @Override
    protected void initViews(View view) {
        artists = new ArrayList<>();
        artistAdapter = new ArtistAdapter(getActivity(), artists, this::openArtistSongs);
        artistAdapter.setMoreClickListener(this::showArtistOptions);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(artistAdapter);
        noItemText = view.findViewById(R.id.text_no_item);
        loadingLayout = view.findViewById(R.id.loading_layout);
    }

    @Override
    protected void loadSongs() {
        songs.clear();
        // Keeps only songs whose ARTIST_ID equals the selected artist's id; for example, id 7
        // gives the selection "artist_id = 7".
        songs.addAll(MediaStoreHelper.querySongs(getActivity(), MediaStore.Audio.Media.ARTIST_ID + " = " + artists.get(selectedIndex).getId()));
    }

    @Override
    protected void onLoadFinished() {
        loadingLayout.setVisibility(View.GONE);
        if (artists.isEmpty()) {
            noItemText.setText(R.string.no_have_artist);
            noItemText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            artistAdapter.notifyDataSetChanged();
        }
    }

}
