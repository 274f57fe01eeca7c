/*
 * Binds the caller's Folder list to rows. Each row shows the name, a file-count line formatted
 * from the num_of_files resource, and a Glide thumbnail of the preview path. Taps go through
 * onItemClick, which drops them when no listener was given, so the same adapter serves lists that
 * only display.
 */
package com.gallatra.musicplayer.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.listener.ItemClickListener;
import com.gallatra.musicplayer.model.Folder;

import app.binding.ItemFolderBinding;

import java.util.List;

/**
 * Folder rows with the folder name, its number of files and a picture from its preview file.
 * The listener may be null, in which case a tap does nothing.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private final Fragment fragment;
    private final List<Folder> folders;
    private final ItemClickListener itemListener;

    public FolderAdapter(Fragment fragment, List<Folder> folders, ItemClickListener itemListener) {
        this.fragment = fragment;
        this.folders = folders;
        this.itemListener = itemListener;
    }

    /**
     * The null check lets an adapter built without a listener ignore taps instead of throwing.
     */
    private void onItemClick(FolderViewHolder holder) {
        if (itemListener != null) {
            itemListener.onItemClick(holder.getAbsoluteAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(ItemFolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        Folder folder = folders.get(position);
        holder.binding.folderName.setText(folder.getName());
        // getString with an argument formats the resource, so the resource text decides where the
        // count appears.
        holder.binding.folderDetail.setText(fragment.getString(R.string.num_of_files, folder.getFileCount()));
        // A folder with no preview file keeps the folder icon.
        Glide.with(fragment)
                .load(folder.getPreviewPath())
                .placeholder(R.drawable.ic_folder)
                .error(R.drawable.ic_folder)
                .into(holder.binding.folderThumb);
        // The holder is captured rather than the bind position, so onItemClick reads the position
        // the row has when it is tapped.
        holder.binding.getRoot().setOnClickListener(v -> onItemClick(holder));
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        final ItemFolderBinding binding;

        FolderViewHolder(ItemFolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
