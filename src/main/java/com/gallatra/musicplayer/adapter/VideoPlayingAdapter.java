/*
 * Keeps no list of its own: every count, bind and move reads PlaylistManager's video list afresh
 * through videos(), so the rows mirror that list. A full bind fills the title, duration, thumbnail
 * and highlight, and wires the click and the drag handle. A bind with PAYLOAD_UPDATE_INFO only
 * recolours the title. Each drag step reported by the touch helper swaps neighbouring entries in
 * the shared list and notifies the move.
 */
package com.gallatra.musicplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.PlaylistManager;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.utils.AppUtils;

import java.util.Collections;
import java.util.List;

/**
 * The player's playlist: the rows are PlaylistManager's videos, the playing one highlighted. A row
 * is dragged by its handle, and a drop reorders PlaylistManager's list itself.
 */
public class VideoPlayingAdapter extends RecyclerView.Adapter<VideoPlayingAdapter.ViewHolder>
        implements ItemTouchListener {

    /** Payload that rebinds only the playing highlight. */
    public static final String PAYLOAD_UPDATE_INFO = "UPDATE_VIDEO_INFO";

    /**
     * Hooks to the host: a tap on a row, and the start of a drag from a row's handle, which the
     * host passes on to its touch helper.
     */
    public interface VideoItemListener {
        void onVideoClicked(Video video, int position);

        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    private final Context context;
    private final VideoItemListener listener;
    /**
     * Decodes each thumbnail at 300 by 300 pixels instead of at the full frame size.
     */
    private final RequestOptions glideOptions = new RequestOptions().override(300, 300);

    public VideoPlayingAdapter(Context context, VideoItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The list is not cached, so changes made elsewhere show on the next bind; whoever changes it
     * must still notify this adapter so the row count matches.
     */
    private List<Video> videos() {
        return PlaylistManager.getInstance().getVideos();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_playing, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Video video = videos().get(position);
        holder.titleView.setText(video.getTitle());
        // A zero or unknown duration shows an empty label instead of a formatted zero.
        holder.durationView.setText(video.getDuration() > 0 ? AppUtils.formatElapsed(video.getDuration()) : "");
        Glide.with(context).load(video.getUri()).apply(glideOptions).into(holder.thumbnail);
        bindPlaying(holder, video);
        holder.itemView.setOnClickListener(v -> {
            // A row that is being removed reports NO_POSITION (-1); the click is then dropped
            // rather than indexing the list with -1.
            int pos = holder.getAbsoluteAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && listener != null) {
                listener.onVideoClicked(videos().get(pos), pos);
            }
        });
        holder.dragHandle.setOnTouchListener((v, event) -> {
            // Only the press starts the drag, so the handle moves a row without a long press.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onStartDrag(holder);
            }
            // Returning false leaves the event unconsumed, so the view's normal touch handling
            // still runs.
            return false;
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // contains is checked instead of the first payload, because payloads from several notify
        // calls before a layout pass can be merged into one list.
        if (payloads.contains(PAYLOAD_UPDATE_INFO)) {
            bindPlaying(holder, videos().get(position));
        } else {
            // The base version calls the full bind, so no payload, or any other payload, redraws
            // the whole row.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private void bindPlaying(ViewHolder holder, Video video) {
        // The comparison is by id, so the highlight follows the current video wherever a drag has
        // moved it.
        if (video.getId() == PlaylistManager.getInstance().getCurrentId()) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.titleView.setTextColor(holder.titleColor);
        }
    }

    @Override
    public int getItemCount() {
        return videos().size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, RecyclerView.ViewHolder viewHolder) {
        // A negative position comes from a row that is no longer in the adapter; skipping it keeps
        // swap from throwing.
        if (fromPosition < 0 || toPosition < 0) {
            return;
        }
        // Steps of one swap move a row. Dragging B from 1 to 3 in A B C D arrives as 1 to 2 and
        // then 2 to 3, which gives A C B D and then A C D B.
        Collections.swap(videos(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position, RecyclerView.ViewHolder viewHolder) {
        // Swiping is off in DragSwipeCallback, so rows are never swiped away.
    }

    @Override
    public void onClearView() {
        // Each step was applied to the list as it happened, so nothing is left to do at the drop.
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        final TextView titleView;
        final TextView durationView;
        final ImageView thumbnail;
        final ImageView dragHandle;
        /**
         * The layout's own colour list, captured once, so bindPlaying can take away the accent
         * when this recycled view shows another video.
         */
        final ColorStateList titleColor;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.duration);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            dragHandle = itemView.findViewById(R.id.btn_drag);
            titleColor = titleView.getTextColors();
        }

        @Override
        public void onItemSelected() {
            // Dims the lifted row; onItemClear restores full opacity.
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1f);
        }
    }
}
