/*
 * Binds a mixed list of albums and ad entries to a RecyclerView. getItemViewType picks the cell
 * from the element's class, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * fills an ad cell through NativeAdManager or an album cell with text and a Glide-loaded cover.
 * The list is the caller's own object and this adapter never changes it. Taps report the holder's
 * position at the time of the tap.
 */
package com.gallatra.musicplayer.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.ads.bads.NativeAdManager;
import com.gallatra.musicplayer.listener.ItemActionListener;
import com.gallatra.musicplayer.listener.ItemClickListener;
import com.gallatra.musicplayer.model.Album;
import com.gallatra.musicplayer.model.AlbumAds;
import com.gallatra.musicplayer.utils.MediaStoreHelper;

import app.binding.AlbumItemBinding;
import app.binding.ItemAdNativeAlbumBinding;

import java.util.List;

/**
 * Album grid cells with cover, title and artist. An AlbumAds entry in the list is shown as a
 * native ad cell.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and handed back to onCreateViewHolder; the two
     * must stay distinct.
     */
    private static final int VIEW_TYPE_ALBUM = 0;
    private static final int VIEW_TYPE_AD = 1;

    private final Fragment fragment;
    private final List<Album> albums;
    private final ItemClickListener itemListener;
    private ItemActionListener moreListener;

    public AlbumAdapter(Fragment fragment, List<Album> albums, ItemClickListener itemListener) {
        this.fragment = fragment;
        this.albums = albums;
        this.itemListener = itemListener;
    }

    public void setMoreClickListener(ItemActionListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An ad entry takes a position like any album, so the positions reported to the listeners
        // count ads too. Example: with an ad at 2, the fourth album is reported as position 4.
        return albums.get(position) instanceof AlbumAds ? VIEW_TYPE_AD : VIEW_TYPE_ALBUM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(ItemAdNativeAlbumBinding.inflate(inflater, parent, false));
        }
        return new AlbumViewHolder(AlbumItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class follows from the view type. An ad cell reads nothing from the list
        // element and gets no click listeners.
        if (holder instanceof AdViewHolder) {
            // The ad cell is filled with the app's current unlocked state, read at every bind.
            NativeAdManager.populateAdView(fragment.getContext(), ((AdViewHolder) holder).binding.nativeAd,
                    MyApplication.isUnlocked(), true);
            return;
        }

        // Only Album entries reach this point, because ad holders returned above.
        Album album = albums.get(position);
        AlbumItemBinding binding = ((AlbumViewHolder) holder).binding;
        binding.albumTitle.setText(album.getTitle());
        binding.albumArtist.setText(album.getArtist());

        // Up to API 29 a cover can be changed in place under the same Uri, so caching is off there
        // and a changed cover shows on the next bind.
        RequestOptions options = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                ? new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                : new RequestOptions();
        // Glide.with(fragment) ties the load to the fragment's lifecycle, and into() on a recycled
        // view replaces that view's previous request, so a fast scroll does not leave another
        // album's cover in place.
        Glide.with(fragment)
                .load(MediaStoreHelper.albumArtUri(album.getId()))
                .apply(options.placeholder(R.drawable.default_art).error(R.drawable.default_art))
                .into(binding.albumThumbnail);

        // The position is read at click time rather than captured at bind time, because inserts
        // and moves shift it without a rebind.
        binding.getRoot().setOnClickListener(v -> itemListener.onItemClick(holder.getAbsoluteAdapterPosition()));
        binding.moreButton.setOnClickListener(v -> moreListener.onItemAction(holder.getAbsoluteAdapterPosition()));
    }

    /**
     * Holds the inflated binding so that each bind reaches its views without findViewById.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final AlbumItemBinding binding;

        AlbumViewHolder(AlbumItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final ItemAdNativeAlbumBinding binding;

        AdViewHolder(ItemAdNativeAlbumBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
