/*
 * Shows one album's detail screen. newInstance packs the album id, name, detail text and artist
 * into the fragment's arguments, and onViewCreated reads them back. It then sets the toolbar,
 * loads the album art and attaches a nested song list for the album. The artist is also kept in a
 * field so that setSongCount, called later with a song total, can build the subtitle. Artwork goes
 * through Glide into a custom target that fills both image views and shows the mask only once an
 * image arrives.
 */
package com.gallatra.musicplayer.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.utils.Analytics;
import com.gallatra.musicplayer.utils.MediaStoreHelper;

public class AlbumDetailFragment extends SongListDetailFragment {

    /**
     * Bundle keys written by newInstance and read by onViewCreated; both sides must use the same
     * constant or the read returns null or 0.
     */
    private static final String KEY_ALBUM_ID = "albumId";
    private static final String KEY_ALBUM_NAME = "albumName";
    private static final String KEY_ALBUM_DETAIL = "albumDetail";
    private static final String KEY_ALBUM_ARTIST = "albumArtist";

    /**
     * If setSongCount runs before onViewCreated assigns this, string concatenation prints the word
     * null in place of the artist.
     */
    private String artist;

    /**
     * Values go through setArguments so the framework restores them when it recreates the
     * fragment.
     */
    public static AlbumDetailFragment newInstance(long albumId, String albumName, String detail, String artist) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ALBUM_ID, albumId);
        bundle.putString(KEY_ALBUM_NAME, albumName);
        bundle.putString(KEY_ALBUM_DETAIL, detail);
        bundle.putString(KEY_ALBUM_ARTIST, artist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setSongCount(int count) {
        // For artist "A" and count 12 the text is "A . 12 " followed by the num_of_songs string.
        titleCountView.setText(artist + " . " + count + " " + getString(R.string.num_of_songs));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is only non-null when the fragment was built through newInstance;
        // otherwise these calls throw.
        String albumName = getArguments().getString(KEY_ALBUM_NAME);
        long albumId = getArguments().getLong(KEY_ALBUM_ID);
        String detail = getArguments().getString(KEY_ALBUM_DETAIL);
        artist = getArguments().getString(KEY_ALBUM_ARTIST);

        setupToolbar(view, albumName, detail);

        ImageView thumbnailBg = view.findViewById(R.id.thumbnail_background);
        ImageView thumbnail = view.findViewById(R.id.thumbnail);
        View mask = view.findViewById(R.id.mask);

        // On API 29 and below both Glide caches are bypassed, so the art is read from the URI on
        // every load; newer versions use Glide's default caching.
        RequestOptions options = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                ? new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                : new RequestOptions();

        // If the load fails, onResourceReady never runs, so both image views and the mask keep
        // their layout state.
        Glide.with(this)
                .load(MediaStoreHelper.albumArtUri(albumId))
                .apply(options)
                .into(new CustomTarget<Drawable>() {


                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        thumbnail.setImageDrawable(resource);
                        thumbnailBg.setImageDrawable(resource);
                        mask.setVisibility(View.VISIBLE);
                    }

                    // Nothing is held to release, so the views keep the last drawable.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        // The album name and id go to the nested list, which showSongList attaches.
        SongListFragment fragment = SongListFragment.newInstance(5, albumName, albumId);
        showSongList(fragment);
        Analytics.logEvent("on_screen_album_detail");
    }

}
