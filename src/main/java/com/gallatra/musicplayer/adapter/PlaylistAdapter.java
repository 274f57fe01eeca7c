/*
 * Shows a list of PlayList objects in a RecyclerView in one of two layouts chosen by mode: mode 1
 * gives full rows with title, song count and a more button, and any other mode gives title-only
 * rows. When MyApplication.isUnlocked() is false, every position where position % 8 == 7 gets the
 * ad view type; in mode 1 that row uses a native ad layout whose holder extends the playlist
 * holder, so it fills the ad and still shows the playlist at that index. Row and title taps go to
 * the ItemClickListener and more-button taps to the optional ItemActionListener, each with the
 * adapter position read at tap time.
 */
package com.gallatra.musicplayer.adapter;

import android.annotation.SuppressLint;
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
import com.gallatra.musicplayer.model.PlayList;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_AD_SLOT = 1;

    /**
     * Has the same value as VIEW_TYPE_AD_SLOT, which is what lets onCreateViewHolder match the ad
     * type that getItemViewType returns.
     */
    public static final int VIEW_TYPE_AD = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    private final Context context;
    private final List<PlayList> playlists;
    private final int mode;
    private final ItemClickListener itemListener;
    /**
     * Optional and set after construction; more-button taps are dropped while it is null.
     */
    private ItemActionListener moreListener;

    public PlaylistAdapter(Context context, List<PlayList> playlists, int mode, ItemClickListener itemListener) {
        this.context = context;
        this.playlists = playlists;
        this.mode = mode;
        this.itemListener = itemListener;
    }

    /**
     * The position is read when the tap happens, not when the row was bound, so it stays correct
     * after rows move.
     */
    private void onItemClick(RecyclerView.ViewHolder holder, View view) {
        if (itemListener != null) {
            itemListener.onItemClick(holder.getAbsoluteAdapterPosition());
        }
    }

    private void onMoreClick(RecyclerView.ViewHolder holder, View view) {
        if (moreListener != null) {
            moreListener.onItemAction(holder.getAbsoluteAdapterPosition());
        }
    }

    /**
     * Title-only rows report through the same ItemClickListener as full rows.
     */
    private void onTitleClick(RecyclerView.ViewHolder holder, View view) {
        if (itemListener != null) {
            itemListener.onItemClick(holder.getAbsoluteAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An unlocked app shows no ads, so every row is a normal row.
        if (MyApplication.isUnlocked()) {
            return VIEW_TYPE_NORMAL;
        }

        // every eighth row shows a native ad
        if (position % 8 == 7) {
            // Positions 7, 15, 23 and so on leave 7 from position % 8, so a list of 20 playlists
            // has ad rows at 7 and 15.
            return VIEW_TYPE_AD_SLOT;
        }

        return VIEW_TYPE_NORMAL;
    }


    public void setOnMoreClickListener(ItemActionListener moreListener) {
        this.moreListener = moreListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows also occupy a playlist index, so the playlist at this position is read for every
        // row type.
        PlayList playList = playlists.get(position);

        if (holder instanceof PlaylistViewHolder) {
            // The cast holds in mode 1, where the ad type inflates an AdViewHolder; the ad is
            // filled first and the playlist fields are then set on the same holder.
            if (getItemViewType(position) == VIEW_TYPE_AD_SLOT) {
                AdViewHolder adHolder = (AdViewHolder) holder;
                NativeAdManager.populateAdView(context, adHolder.adView, MyApplication.isUnlocked(), false);
            }
            PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
            viewHolder.titleView.setText(playList.getTitle());
            // The count text is the number, a space, then the num_of_songs string.
            viewHolder.countView.setText(playList.getNumOfSong() + " " + context.getString(R.string.num_of_songs));

            // Setting the handlers on every bind replaces any left on a recycled holder.
            viewHolder.playlistItem.setOnClickListener(v -> onItemClick(holder, v));
            viewHolder.moreButton.setOnClickListener(v -> onMoreClick(holder, v));
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleView.setText(playList.getTitle());
            viewHolder.itemLayout.setOnClickListener(v -> onTitleClick(holder, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The mode picks the layout for all view types, so outside mode 1 ad positions still get
        // the title-only layout.
        if (mode == 1) {
            if (viewType == VIEW_TYPE_AD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_native_playlist, parent, false);
                return new AdViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
                return new PlaylistViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_only_title, parent, false);
            return new TitleViewHolder(view);
        }
    }

    /**
     * Inherits the playlist fields, so its layout needs the item_playlist ids as well as ad_view,
     * because binding writes playlist text to it.
     */
    static class AdViewHolder extends PlaylistViewHolder {
        NativeAdView adView;

        public AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
        }
    }

    /**
     * Used for every row when mode is not 1.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        TextView titleView;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_playlist);
            titleView = itemView.findViewById(R.id.playlist_title);
        }
    }

    private static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        View playlistItem;
        TextView titleView;
        TextView countView;
        View moreButton;

        PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);

            playlistItem = itemView.findViewById(R.id.item_playlist);
            titleView = itemView.findViewById(R.id.playlist_title);
            countView = itemView.findViewById(R.id.num_of_song);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }
}
