/*
 * Shows songs in a RecyclerView with a numbered position, title, artist and duration on each row,
 * and marks the song named by PlayerState.currentSongId with an animated WaveBar in place of its
 * number. The id of the last bound playing song is kept in playingSongId so that updatePlayingItem
 * can refresh both the old and the new playing rows. When the app is not unlocked, positions where
 * position % 9 == 8 use a native ad layout whose holder extends the song holder, so those rows
 * show the ad and the song at that index. Row taps go to the ItemClickListener, and more-button
 * taps, throttled to one per 200 ms, go to the optional ItemActionListener.
 */
package com.gallatra.musicplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.ads.bads.NativeAdManager;
import com.gallatra.musicplayer.listener.ItemActionListener;
import com.gallatra.musicplayer.listener.ItemClickListener;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.view.WaveBar;

import java.util.List;
import java.util.Locale;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {

    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_SONG = 0;

    private ItemActionListener moreListener;
    /**
     * Time of the last accepted more-button tap, from System.currentTimeMillis.
     */
    private long lastClickTime;
    private final Context context;
    private final List<Song> songs;
    private final ItemClickListener itemListener;

    /**
     * Zero until a bound row matches PlayerState.currentSongId.
     */
    private long playingSongId = 0;

    public SongAdapter(Context context, List<Song> songs, ItemClickListener itemListener) {
        this.context = context;
        this.songs = songs;
        this.itemListener = itemListener;
    }

    private void onMoreClick(SongViewHolder holder, View view) {
        // A second tap 150 ms after an accepted one is ignored; one 250 ms after is accepted and
        // restarts the window.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        if (moreListener != null) {
            moreListener.onItemAction(holder.getAbsoluteAdapterPosition());
        }
    }

    /**
     * Row taps are not throttled, unlike the more button.
     */
    private void onItemClick(SongViewHolder holder, View view) {
        if (itemListener != null) {
            itemListener.onItemClick(holder.getAbsoluteAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (MyApplication.isUnlocked()) {
            return VIEW_TYPE_SONG;
        }
        // every ninth row shows a native ad
        if (position % 9 == 8) {
            // Positions 8, 17, 26 and so on leave 8 from position % 9.
            return VIEW_TYPE_AD;
        }

        return VIEW_TYPE_SONG;
    }

    /**
     * The previously playing row is found by id rather than position, so it is refreshed even if
     * its index changed, and only the first match is refreshed. Both rebinds read PlayerState when
     * they run, so the new row shows the wave bar only if currentSongId already names its song.
     */
    public void updatePlayingItem(int position) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getId() == playingSongId) {
                notifyItemChanged(i);
                break;
            }
        }

        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder viewHolder, int position) {
        // Drops binds for stale positions, such as one queued before the song list shrank.
        if (position < 0 || position >= songs.size()) {
            return;
        }

        // The ad is filled first, and the song fields below are then set on the same holder
        // because AdViewHolder extends SongViewHolder.
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            NativeAdManager.populateAdView(context, adViewHolder.adView, MyApplication.isUnlocked(), false);
        }

        Song song = songs.get(position);
        // Numbers start at one, so position 0 shows as "1.".
        viewHolder.positionView.setText(String.format(Locale.getDefault(), "%d.", (position + 1)));
        viewHolder.titleView.setText(song.getTitle());
        viewHolder.artistView.setText(song.getArtist());

        long duration = song.getDuration();

        // A stored duration under one second is treated as missing and read from the file instead,
        // so a stored 0 leads to a MediaStoreHelper.getFileDuration call on every bind of that
        // row.
        if (duration < 1000) {
            duration = MediaStoreHelper.getFileDuration(song.getPath());
        }

        viewHolder.durationView.setText(AppUtils.formatElapsed(duration));

        if (song.getId() == PlayerState.currentSongId) {
            // Remembered so the next updatePlayingItem can find and refresh this row.
            playingSongId = song.getId();

            // While playback is paused the bar stays shown but is not set to playing.
            viewHolder.waveBar.setPlaying(!PlayerState.isPaused);
            viewHolder.waveBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the number's space, so the row layout does not
            // shift when the wave bar takes its place.
            viewHolder.positionView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.waveBar.setPlaying(false);
            viewHolder.waveBar.setVisibility(View.INVISIBLE);
            viewHolder.positionView.setVisibility(View.VISIBLE);
        }

        // The handlers capture the holder, and the position is read at tap time.
        viewHolder.moreButton.setOnClickListener(view -> onMoreClick(viewHolder, view));
        viewHolder.songLayout.setOnClickListener(view -> onItemClick(viewHolder, view));
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_native_song, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
            return new SongViewHolder(view);
        }

    }

    public void setOnMoreClickListener(ItemActionListener listener) {
        this.moreListener = listener;
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        View songLayout;
        View moreButton;
        TextView titleView;
        TextView artistView;
        TextView positionView;
        TextView durationView;
        WaveBar waveBar;
        View background;

        SongViewHolder(@NonNull View itemView) {
            super(itemView);

            songLayout = itemView.findViewById(R.id.item_song);
            moreButton = itemView.findViewById(R.id.more_action);
            titleView = itemView.findViewById(R.id.song_title);
            artistView = itemView.findViewById(R.id.song_artist);
            positionView = itemView.findViewById(R.id.text_position);
            waveBar = itemView.findViewById(R.id.ic_selected);
            background = itemView.findViewById(R.id.song_background);
            durationView = itemView.findViewById(R.id.song_duration);
        }
    }

    /**
     * Its layout needs the song row ids as well as ad_view, since onBindViewHolder writes song
     * fields to every holder.
     */
    static class AdViewHolder extends SongViewHolder {
        NativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
        }
    }
}
