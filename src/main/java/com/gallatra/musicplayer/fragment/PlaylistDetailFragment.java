/*
 * Shows one playlist: its name and detail in the toolbar, a fixed default thumbnail, and its songs
 * in an embedded SongListFragment built from the playlist's name and id. All these values come
 * from the arguments that newInstance stores.
 */
package com.gallatra.musicplayer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.utils.Analytics;

public class PlaylistDetailFragment extends SongListDetailFragment {

    private static final String KEY_PLAYLIST_ID = "playlistId";
    private static final String KEY_PLAYLIST_NAME = "playlistName";
    private static final String KEY_PLAYLIST_DETAIL = "playlistDetail";


    public static PlaylistDetailFragment newInstance(long playlistId, String playlistName, String playlistDetail) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        Bundle bundle = new Bundle();
        // Stored under the three keys that onViewCreated reads back.
        bundle.putLong(KEY_PLAYLIST_ID, playlistId);
        bundle.putString(KEY_PLAYLIST_NAME, playlistName);
        bundle.putString(KEY_PLAYLIST_DETAIL, playlistDetail);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance.
        String playlistName = getArguments().getString(KEY_PLAYLIST_NAME);
        long playlistId = getArguments().getLong(KEY_PLAYLIST_ID);

        setupToolbar(view, playlistName, getArguments().getString(KEY_PLAYLIST_DETAIL));
        ImageView thumbnailImg = view.findViewById(R.id.thumbnail);
        thumbnailImg.setImageResource(R.drawable.ic_playlist_default_2);

        // The song list is keyed by the playlist id; refreshPlaylist relies on reloadSongList to
        // load this same embedded list again.
        showSongList(SongListFragment.newInstance(3, playlistName, playlistId));
        Analytics.logEvent("on_screen_playlist_detail");
    }

    /**
     * The playlist changed elsewhere: its songs are loaded again, which also updates the count.
     */
    public void refreshPlaylist() {
        reloadSongList();
    }
}
