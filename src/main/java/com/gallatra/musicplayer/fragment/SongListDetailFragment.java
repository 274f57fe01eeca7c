/*
 * Detail screen that hosts a SongListFragment in layout_list_song under a toolbar with back,
 * search and shuffle actions. Callers use its public methods to scroll, reload, update songs or
 * handle song messages. Each method looks up the child by container id and forwards the call only
 * when the child is a SongListFragment, so before showSongList has committed, the calls do
 * nothing.
 */
package com.gallatra.musicplayer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.model.Song;

public class SongListDetailFragment extends Fragment {
    /**
     * Assigned in setupToolbar; setSongCount relies on it, so setupToolbar must run first.
     */
    TextView titleCountView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    /**
     * Subclasses call this from their view setup to wire the toolbar title, the count line and the
     * shuffle button.
     */
    protected void setupToolbar(View view, String title, String titleCount) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        titleCountView = view.findViewById(R.id.text_detail);
        titleCountView.setText(titleCount);
        view.findViewById(R.id.btn_shuffle).setOnClickListener(this::onShuffleClicked);
    }

    private void onBackClicked(View view) {
        // Back pops the activity's back stack, not the child manager's.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    private void onShuffleClicked(View v) {
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (frag instanceof SongListFragment) {
            ((SongListFragment) frag).shuffleAll();
        }
    }

    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            if (getActivity() != null) {
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_layout, SearchFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
            }
            return true;
        }
        return false;
    }

    void showSongList(SongListFragment fragment) {
        // The child manager is used, so the list belongs to this fragment's lifecycle.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.layout_list_song, fragment);
        ft.commit();
    }

    public void scrollToPlayingSong() {
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (frag instanceof SongListFragment) {
            ((SongListFragment) frag).scrollToPlayingSong();
        }
    }

    public void reloadSongList() {
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (frag instanceof SongListFragment) {
            ((SongListFragment) frag).loadSongs();
        }
    }

    public void updateSongState(Song song, boolean isDeleted) {
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (frag instanceof SongListFragment) {
            // A deleted song is removed from the list; any other change updates the song where it
            // stands.
            if (isDeleted) {
                ((SongListFragment) frag).removeSongFromAdapter(song);

            } else {
                ((SongListFragment) frag).updateSongInList(song);
            }
        }
    }

    public void handleSongMessage(Message msg) {
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (frag instanceof SongListFragment) {
            Object objData = msg.obj;
            // A non-null obj is treated as a Song to remove; a null obj means the list should
            // refresh or scroll to the playing song.
            if (objData != null) {
                ((SongListFragment) frag).removeSongFromAdapter((Song) objData);
            } else {
                ((SongListFragment) frag).refreshOrScrollToPlaying();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setSongCount(int count) {
        // The count comes before the localized label, for example "12 songs".
        titleCountView.setText(count + " " + getString(R.string.num_of_songs));
    }
}
