/*
 * Shows an artist's detail screen: it reads the id, name and detail text from the fragment
 * arguments, fills the toolbar, loads a cover image into the header and embeds a song list for the
 * artist. The image comes from the album that MediaStoreHelper.albumIdByArtist maps to the artist
 * name, so an artist with no mapped album gets the default icon. Instances must be built through
 * newInstance so the arguments exist when the view is created.
 */
package com.gallatra.musicplayer.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.utils.Analytics;
import com.gallatra.musicplayer.utils.MediaStoreHelper;

public class ArtistDetailFragment extends SongListDetailFragment {
    private static final String ARG_ARTIST_ID = "artistId";
    private static final String ARG_ARTIST_DETAIL = "artistDetail";
    private static final String ARG_ARTIST_NAME = "artistName";

    /**
     * Packs the three values into the arguments Bundle, which onViewCreated reads back with the
     * same keys; arguments survive the fragment being recreated by the system.
     */
    public static ArtistDetailFragment newInstance(long artistId, String artistName, String artistDetail) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ARTIST_ID, artistId);
        bundle.putString(ARG_ARTIST_NAME, artistName);
        bundle.putString(ARG_ARTIST_DETAIL, artistDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String artistName = getArguments().getString(ARG_ARTIST_NAME);
        long artistId = getArguments().getLong(ARG_ARTIST_ID);
        setupToolbar(view, artistName, getArguments().getString(ARG_ARTIST_DETAIL));
        ImageView thumbnail = view.findViewById(R.id.thumbnail);
        ImageView background = view.findViewById(R.id.thumbnail_background);
        View mask = view.findViewById(R.id.mask);
        // The lookup is by artist name, not by artistId; a name with no entry gives null and takes
        // the default-icon branch.
        Long albumId = MediaStoreHelper.albumIdByArtist.get(artistName);
        if(albumId != null) {
            RequestOptions options;
            // On API level 29 and below, album art loads with both disk and memory caching turned
            // off, so each load reads the art again; newer levels use Glide's default caching.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                options = new RequestOptions()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
            } else {
                options = new RequestOptions();
            }
            Glide.with(this)
                    .load(MediaStoreHelper.albumArtUri(albumId))
                    .apply(options)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            thumbnail.setImageDrawable(resource);
                            background.setImageDrawable(resource);
                            mask.setVisibility(View.VISIBLE);
                        }

                        // When Glide clears the request, only the thumbnail goes back to the
                        // default icon; the background and mask are not touched here.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            thumbnail.setImageResource(R.drawable.ic_artist_default_2);
                        }
                    });
        } else {
            thumbnail.setImageResource(R.drawable.ic_artist_default_2);
        }
        // Runs on every view creation, so coming back to this screen from the back stack rebuilds
        // the song list and logs the analytics event again.
        showSongList(SongListFragment.newInstance(4, artistName, artistId));
        Analytics.logEvent("on_screen_artist_detail");
    }
}
