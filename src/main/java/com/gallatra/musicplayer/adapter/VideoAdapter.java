/*
 * Shows videos in a RecyclerView, each row with number, title, duration, size and resolution, a
 * Glide thumbnail, a new badge and a watch-progress bar read from SharedPreferences. It keeps two
 * lists: videos, the displayed list passed in by the caller and changed in place, and allVideos, a
 * private copy that filter uses as its source, so a filter can narrow the display and a later one
 * can restore it. A row's badge and progress can be redrawn alone by notifying it with
 * PAYLOAD_UPDATE_PERCENT, which skips the thumbnail and text. When the app is not unlocked,
 * positions where position % 8 == 7 use a native ad layout whose holder extends the video holder.
 * Row and more taps share one throttle timestamp before reaching the VideoActionListener.
 */
package com.gallatra.musicplayer.adapter;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.ads.bads.NativeAdManager;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Shared by row taps and more taps, so an accepted tap of either kind blocks both for a short
     * window.
     */
    private long lastClickTime = 0;

    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_VIDEO = 0;
    private final Fragment fragment;
    private final List<Video> allVideos;
    /**
     * The same list object the caller passed in, so edits made here are seen by the caller and the
     * reverse.
     */
    private final List<Video> videos;
    private final RequestOptions glideOptions;
    private final SharedPreferences prefs;
    /**
     * Read once at construction, unlike seenVideoIds, which loadSeenIds can read again.
     */
    private final String historyVideoIds;
    private String seenVideoIds;
    public interface VideoActionListener {
        void onItemClick(int position);

        void onMoreClick(int position);
    }

    private VideoActionListener listener;

    /**
     * Pass this as the payload of notifyItemChanged to redraw only the badge and progress bar of a
     * row.
     */
    public static final String PAYLOAD_UPDATE_PERCENT = "UPDATE_VIDEO_PERCENT";

    public VideoAdapter(Fragment fragment, List<Video> videos) {
        this.fragment = fragment;
        this.videos = videos;
        this.allVideos = new ArrayList<>();
        this.allVideos.addAll(videos);

        // Limits each thumbnail decode to 300 by 300 pixels.
        glideOptions = new RequestOptions().override(300, 300);

        prefs = AppUtils.getDefaultPrefs(fragment.getContext());
        historyVideoIds = prefs.getString("pref_list_history_video", "");
        // Has to run after prefs is assigned, because it reads from it.
        loadSeenIds();
    }

    /**
     * Used by both full binds and PAYLOAD_UPDATE_PERCENT binds, so both kinds of bind set the
     * badge and progress views through the same rules.
     */
    private void bindVideoState(VideoViewHolder holder, Video video) {
        if (video == null) return;

        // Ids are matched with a trailing comma, so id 42 is looked up as "42," in each
        // comma-separated list; the badge shows only if the video is new and found in neither
        // list.
        if (video.isNew() &&
                !seenVideoIds.contains(video.getId() + ",") &&
                !historyVideoIds.contains(video.getId() + ",")) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }


        // Progress is stored as JSON under "video_id_" plus the id, and an empty string means no
        // saved progress.
        String json = prefs.getString("video_id_" + video.getId(), "");

        if (TextUtils.isEmpty(json)) {
            holder.progressBar.setVisibility(View.GONE);
        } else {
            JSONObject object;
            try {
                object = new JSONObject(json);
                int percent = object.getInt("seen_percent");

                // seen_percent is passed straight to the bar, so a stored 35 sets the progress to
                // 35.
                if (percent > 0) {
                    holder.progressBar.setProgress(percent);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else if (object.getLong("current_duration") > 0) {
                    // started, but less than one percent watched

                    holder.progressBar.setProgress(1);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A malformed entry is only logged, and the bar keeps the visibility it already
                // had.
                e.printStackTrace();
            }
        }
    }

    private void handleItemClick(VideoViewHolder holder, View view) {
        // A row tap needs 300 ms since the last accepted tap of either kind, so a more tap at 0 ms
        // followed by a row tap at 250 ms drops the row tap.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        if (listener != null) {
            listener.onItemClick(holder.getAbsoluteAdapterPosition());
        }
    }

    private void handleMoreClick(VideoViewHolder holder, View view) {
        // A more tap needs only 200 ms since the last accepted tap of either kind.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        if (listener != null) {
            listener.onMoreClick(holder.getAbsoluteAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (MyApplication.isUnlocked()) {
            return VIEW_TYPE_VIDEO;
        }

        // every eighth row shows a native ad
        if (position % 8 == 7) {
            // Positions 7, 15, 23 and so on leave 7 from position % 8.
            return VIEW_TYPE_AD;
        }

        return VIEW_TYPE_VIDEO;
    }


    /**
     * Changes only the filter source; the displayed list and the RecyclerView stay as they are
     * until filter runs.
     */
    public void addVideo(Video video) {
        allVideos.add(video);
    }

    /**
     * Copies the elements, so later changes to the given list do not reach allVideos.
     */
    public void setAllVideos(List<Video> videos) {
        allVideos.clear();
        allVideos.addAll(videos);
    }

    public void clearAllVideos() {
        allVideos.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder viewHolder, int position) {
        // Ad rows are filled here and then also bound as video rows below, since AdViewHolder
        // extends VideoViewHolder.
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            NativeAdManager.populateAdView(fragment.getContext(), adViewHolder.adView, MyApplication.isUnlocked(), false);
        }

        if (position < 0 || position >= videos.size()) {
            return;
        }

        Video video = videos.get(position);

        if (video == null) return;

        // Numbers are padded to two digits, so position 4 shows "05" and position 99 shows "100".
        viewHolder.positionView.setText(String.format(Locale.getDefault(), "%02d", position + 1));
        viewHolder.titleView.setText(video.getTitle());

        // INVISIBLE keeps the label's space when there is no usable duration.
        if (video.getDuration() <= 0) {
            viewHolder.durationView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.durationView.setVisibility(View.VISIBLE);
            viewHolder.durationView.setText(AppUtils.formatElapsed(video.getDuration()));
        }

        // The size text comes from the platform formatter, and when a resolution exists the label
        // becomes the resolution, " | ", then the size.
        String shortSize = Formatter.formatFileSize(fragment.getContext(), video.getSize());

        String resolutionText = shortSize;

        if (video.getResolution() != null) {
            resolutionText = video.getResolution() + " | " + shortSize;
        }

        viewHolder.resolutionView.setText(resolutionText);

        // Glide is tied to the fragment, so loads follow the fragment's lifecycle.
        Glide.with(fragment).load(video.getUri()).apply(glideOptions).into(viewHolder.thumbnail);

        bindVideoState(viewHolder, video);

        viewHolder.itemView.setOnClickListener(v -> handleItemClick(viewHolder, v));
        viewHolder.moreButton.setOnClickListener(v -> handleMoreClick(viewHolder, v));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only PAYLOAD_UPDATE_PERCENT is acted on; other payloads are skipped, with no full
        // rebind.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload.equals(PAYLOAD_UPDATE_PERCENT)) {
                    if (position < 0 || position >= videos.size()) {
                        return;
                    }

                    bindVideoState(holder, videos.get(position));
                }
            }
        } else {
            // Empty payloads mean a full bind, which the base class sends on to the two-argument
            // onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_native_video, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new VideoViewHolder(view);
        }
    }

    /**
     * Removes the item from the displayed list, then removes that same object from allVideos; the
     * adapter is not notified here.
     */
    public void removeAt(int position) {
        allVideos.remove(videos.remove(position));
    }

    /**
     * Removes the video from both lists by equals; no change notification is sent.
     */
    public void removeVideo(Video video) {
        videos.remove(video);
        allVideos.remove(video);
    }

    /**
     * An empty query matches every title, so filter("") restores the whole of allVideos in its
     * stored order.
     */
    public void filter(String query) {
        query = query.trim();

        if (query.equals(" ")) {
            return;
        }

        // The displayed list is rebuilt only from allVideos, so items that exist only in videos
        // are dropped here.
        videos.clear();
        query = query.toLowerCase();

        for (Video item : allVideos) {
            if (item.getTitle().toLowerCase().contains(query)) {
                videos.add(item);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Changes only the displayed list; allVideos keeps the old object.
     */
    public void replaceAt(int position, Video video) {
        videos.set(position, video);
    }

    public void setOnVideoActionListener(VideoActionListener listener) {
        this.listener = listener;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView durationView;
        TextView resolutionView;
        ImageView thumbnail;
        ImageView moreButton;
        TextView positionView;
        LinearProgressIndicator progressBar;
        View newBadge;


        VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.duration);
            resolutionView = itemView.findViewById(R.id.resolution);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            moreButton = itemView.findViewById(R.id.btn_more);
            positionView = itemView.findViewById(R.id.position);
            progressBar = itemView.findViewById(R.id.percent_seen);
            newBadge = itemView.findViewById(R.id.video_new);
        }
    }

    static class AdViewHolder extends VideoViewHolder {
        NativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
        }
    }

    /**
     * Reads the seen list again so that badges reflect ids marked seen since construction; rows
     * change only when they are next bound.
     */
    public void loadSeenIds() {
        seenVideoIds = prefs.getString("pref_list_seen_video", "");
    }
}
