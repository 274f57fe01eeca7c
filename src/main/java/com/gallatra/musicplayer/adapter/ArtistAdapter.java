/*
 * Shows one row per Artist of the caller's list, which is read at bind time and never changed
 * here. A row tap goes to itemListener and the more button goes to the listener from
 * setMoreClickListener, each with the row's position at click time. The context only supplies the
 * label string.
 */
package com.gallatra.musicplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.listener.ItemActionListener;
import com.gallatra.musicplayer.listener.ItemClickListener;
import com.gallatra.musicplayer.model.Artist;

import app.binding.ItemArtistBinding;

import java.util.List;

/**
 * Artist rows with the name, the number of songs and a more button.
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {

    private final Context context;
    private final List<Artist> artists;
    private final ItemClickListener itemListener;
    private ItemActionListener moreListener;

    public ArtistAdapter(Context context, List<Artist> artists, ItemClickListener itemListener) {
        this.context = context;
        this.artists = artists;
        this.itemListener = itemListener;
    }

    public void setMoreClickListener(ItemActionListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArtistViewHolder(ItemArtistBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder holder, int position) {
        Artist artist = artists.get(position);
        holder.binding.artistTitle.setText(artist.getTitle());
        // The count is placed before the num_of_songs text with one space, so every count uses the
        // same label, for example 1 and 12 alike.
        holder.binding.numOfTrack.setText(artist.getNumOfTracks() + " " + context.getString(R.string.num_of_songs));
        // getAbsoluteAdapterPosition is read when the row is tapped, so the reported index stays
        // right after moves that did not rebind this row.
        holder.binding.getRoot().setOnClickListener(v -> itemListener.onItemClick(holder.getAbsoluteAdapterPosition()));
        holder.binding.btnMore.setOnClickListener(v -> moreListener.onItemAction(holder.getAbsoluteAdapterPosition()));
    }

    /**
     * Keeps the inflated binding so that binds reach the views directly.
     */
    static class ArtistViewHolder extends RecyclerView.ViewHolder {
        final ItemArtistBinding binding;

        ArtistViewHolder(ItemArtistBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
