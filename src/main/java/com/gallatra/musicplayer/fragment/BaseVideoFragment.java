/*
 * Base class for video-list screens: it plays, shows details of, shares, renames and deletes the
 * entry at selectedPosition in videos, and keeps a recently played id history in default
 * preferences. A tap goes through playAt, which records history and the playlist, then starts a
 * player activity from the interstitial listener's onAdClosed. resumePending then makes onStart
 * refresh the adapter. The option-dialog callbacks all read selectedPosition, which showOptions or
 * playAt sets first, and each checks it against the list bounds. Subclasses react to edits through
 * onVideoRenamed and onVideoDeleted, and updateReceiver passes history and per-video broadcasts on
 * to the list.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.adapter.VideoAdapter;
import com.gallatra.musicplayer.PlaylistManager;
import com.gallatra.musicplayer.ads.AdsFacade;
import com.gallatra.musicplayer.ads.bads.NativeAdManager;
import com.gallatra.musicplayer.exoplayer.ExoPlayerActivity;
import com.gallatra.musicplayer.exoplayer.ExoPlayerActivityBelowO;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.utils.ToastUtils;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.MediaDeleter;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.VideoUtils;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.Analytics;
import com.gallatra.musicplayer.utils.FileUriUtils;
import com.gallatra.musicplayer.view.KExpandableTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import playback.PlaybackController;

public abstract class BaseVideoFragment extends Fragment implements VideoActionDialog.VideoActionListener {
    /**
     * Both actions are handled by updateReceiver: the video action refreshes one row, and the
     * history action calls reloadVideos.
     */
    public static final String VIDEO_UPDATE_ACTION = "com.gallatra.musicplayer.ACTION_UPDATE_VIDEO";
    public static final String HISTORY_UPDATE_ACTION = "com.gallatra.musicplayer.ACTION_UPDATE_HISTORY";

    protected String folderName;

    /**
     * Index into videos that the option callbacks act on; showOptions and playAt write it, so it
     * can go stale if the list changes while a dialog is open.
     */
    protected int selectedPosition;
    protected VideoAdapter adapter;
    protected List<Video> videos = new ArrayList<>();
    /**
     * Set once the player activity is launched and cleared in onStart, so the list refreshes only
     * on the return from playback.
     */
    private boolean resumePending = false;

    /**
     * Ad setting captured at creation; onResume compares it with the current value to detect a
     * change made elsewhere.
     */
    protected final AtomicBoolean adEnabled = new AtomicBoolean(MyApplication.isAdEnabled());

    /**
     * Returns false without playing when the position is outside videos or the file is gone;
     * otherwise it stores history and the playlist and returns true.
     */
    protected boolean playAt(int position) {
        if (PlaybackService.isRunning) {
            PlaybackController.stopMusic(getContext());
        }
        SharedPreferences pref = AppUtils.getDefaultPrefs(getContext());
        // Playing type is reset to 0 before the bounds check, so even a rejected call changes it.
        pref.edit().putInt("pref_playing_type", 0).apply();
        if (position >= videos.size() || position < 0) {
            return false;
        }
        Video video = videos.get(position);
        File f = new File(video.getPath());
        if (!f.exists()) {
            Toast.makeText(getContext(), R.string.msg_video_not_exist, Toast.LENGTH_SHORT).show();
            return false;
        }
        selectedPosition = position;
        // The whole visible list becomes the playlist, with this video as the current id.
        PlaylistManager.getInstance().setVideos(videos);

        PlaylistManager.getInstance().setCurrentId(video.getId());

        saveToHistory(getContext(), video);
        // saveToHistory may have just marked this video as seen, so the adapter reloads its seen
        // ids.
        adapter.loadSeenIds();

        selectedPosition = position;
        // Playback starts in onAdClosed; when showInterstitial returns true, a stop-play broadcast
        // is also sent.
        if (AdsFacade.showInterstitial(getActivity(), new AdListener() {
            @Override
            public void onAdClosed() {
                playVideo(video);
            }
        }, MyApplication.isAdEnabled())) {
            Intent intent = new Intent();
            intent.setAction("com.gallatra.musicplayer.ACTION_STOP_PLAY");
            getContext().sendBroadcast(intent);
        }

        Analytics.logEvent("click_play_video");
        return true;
    }

    /**
     * Keeps a comma-terminated id list with the newest first. For example, with history
     * "5,12,112," and id 12, ",5,12,112," loses ",12," to give "5,112,", and the stored value
     * becomes "12,5,112,". When the video is new, its id is also added to the seen list.
     */
    public static void saveToHistory(Context context, Video video) {
        SharedPreferences pref = AppUtils.getDefaultPrefs(context);
        String idString = video.getId() + ",";
        String history = pref.getString("pref_list_history_video", "");
        if ("".equals(history)) {
            history = idString;
        } else {
            // match whole entries only, so that "12," is not found inside "112,"
            String rest = ("," + history).replace("," + idString, ",").substring(1);
            history = idString + rest;
        }
        // split drops the trailing empty piece, so arr.length is the entry count; above 20
        // entries, only the first 20 (newest) are kept.
        String[] arr = history.split(",");
        if (arr.length > 20) {
            history = "";
            for (int i = 0; i < 20; i++) {
                history += (arr[i] + ",");
            }
        }
        pref.edit().putString("pref_list_history_video", history).apply();
        // The id is added to the seen list only while the video is flagged new, which keeps
        // repeats out.
        if (video.isNew()) {
            video.setNew(false);
            String seen = pref.getString("pref_list_seen_video", "");
            seen += idString;
            pref.edit().putString("pref_list_seen_video", seen).apply();
        }
    }

    private void playVideo(Video video) {
        // This runs from an ad callback, which can arrive after the fragment has left its
        // activity.
        if (getActivity() == null || !isAdded()) return;
        Intent intent;
        // Android O and later use ExoPlayerActivity; older versions use the separate below-O
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(getActivity(), ExoPlayerActivity.class);
        } else {
            intent = new Intent(getActivity(), ExoPlayerActivityBelowO.class);
        }
        intent.putExtra("video_name", video.getTitle());
        intent.putExtra("video_path", video.getPath());
        intent.putExtra("video_id", video.getId());
        intent.putExtra("folder_name", folderName);
        startActivity(intent);
        resumePending = true;
    }

    public void setResumePending(boolean resumePending) {
        this.resumePending = resumePending;
    }

    /**
     * Empty hook that subclasses override; updateReceiver calls it on a history broadcast.
     */
    protected void reloadVideos() {
    }

    protected void showOptions(int pos, boolean fromHistory) {
        selectedPosition = pos;
        VideoActionDialog.newInstance(fromHistory, this)
                .show(requireActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onConvertMp3() {
        if (selectedPosition < 0 || selectedPosition >= videos.size()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Music is paused unless it is already paused, and a stop-play broadcast follows before
        // the info screen is added over content_layout.
        if (!PlayerState.isPaused) {
            PlaybackController.pause(getContext());
        }
        Intent intent = new Intent();
        intent.setAction("com.gallatra.musicplayer.ACTION_STOP_PLAY");
        getContext().sendBroadcast(intent);
        Video video = videos.get(selectedPosition);
        VideoInfoFragment fragment = VideoInfoFragment.newInstance(video.getTitle(), video.getPath());
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_layout, fragment)
                .addToBackStack(null)
                .commit();
        // The interstitial is shown with no listener, since the info screen is already on the back
        // stack.
        AdsFacade.showInterstitial(getActivity(), null, MyApplication.isAdEnabled());
    }

    @Override
    public void onDetail() {
        if (selectedPosition < 0 || selectedPosition >= videos.size()) {
            return;
        }
        Video video = videos.get(selectedPosition);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView titleTextView = view.findViewById(R.id.text_title);
        TextView durationTextView = view.findViewById(R.id.text_duration);
        TextView createDateTextView = view.findViewById(R.id.text_date);
        TextView sizeTextView = view.findViewById(R.id.text_size);
        TextView resolutionTextView = view.findViewById(R.id.text_resolution);
        KExpandableTextView pathTextView = view.findViewById(R.id.text_path);

        titleTextView.setText(video.getTitle());
        durationTextView.setText(AppUtils.formatElapsed(video.getDuration()));
        // createdAt is in seconds, so it is multiplied by 1000 for Date's milliseconds.
        Date date = new Date(video.getCreatedAt() * 1000L);
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm, MMMM dd, yyyy",
                Locale.getDefault());
        createDateTextView.setText(formatter.format(date));
        sizeTextView.setText(Formatter.formatFileSize(getContext(), video.getSize()));
        // When there is no resolution, both the label and the value are hidden.
        if (video.getResolution() != null) {
            resolutionTextView.setText(video.getResolution());
        } else {
            view.findViewById(R.id.text_resolution_title).setVisibility(View.GONE);
            resolutionTextView.setVisibility(View.GONE);
        }
        pathTextView.setText(video.getPath());
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> BaseVideoFragment.onOkClicked(dialog, v));
        dialog.show();
    }

    @Override
    public void onShare() {
        if (!isAdded()) return;
        if (selectedPosition < 0 || selectedPosition >= videos.size()) {
            return;
        }
        Video video = videos.get(selectedPosition);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // The read grant lets the receiving app open the content URI built from the file.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileUriUtils.getUriForFile(getContext(), new File(video.getPath())));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 is the request code that onDelete passes to MediaDeleter.requestDelete; only a
        // confirmed system deletion removes the entry here.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            if (selectedPosition >= 0 && selectedPosition < videos.size()) {
                Video video = videos.get(selectedPosition);
                PlaylistManager.getInstance().removeById(video.getId());
                onVideoDeleted(video);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the ad setting changed while this screen was away, every row is rebound so ad rows
        // appear or disappear.
        if (adEnabled.get() != MyApplication.isAdEnabled()) {
            adEnabled.set(MyApplication.isAdEnabled());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the refresh, so only one onStart handles each return from the
        // player.
        if (resumePending) {
            resumePending = false;
            adapter.notifyDataSetChanged();
            onVideoPlayReturned();
        }
    }

    protected void onVideoPlayReturned() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // updateReceiver must be registered on getContext() before each onStop; otherwise
        // unregisterReceiver throws IllegalArgumentException.
        getContext().unregisterReceiver(updateReceiver);
    }

    /**
     * Called after the file, the media store entry and the Video object have been updated.
     */
    protected abstract void onVideoRenamed(Video video);

    /**
     * Called after the media store entry is removed and the playlist has dropped the id.
     */
    protected abstract void onVideoDeleted(Video video);

    @Override
    public void onRename() {
        if (!isAdded()) return;
        if (selectedPosition < 0 || selectedPosition >= videos.size()) {
            return;
        }
        // A video whose path matches the currently playing path cannot be renamed.
        if (MyApplication.playingVideoPath.equals(videos.get(selectedPosition).getPath())) {
            Toast.makeText(getContext(), R.string.msg_video_is_playing, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = videos.get(selectedPosition).getTitle();
        // The extension is stripped only when the dot is not the first character: "clip.mp4"
        // becomes "clip", while ".mp4" stays whole.
        int index = name.lastIndexOf(".");
        if (index > 0) {
            name = name.substring(0, index);
        }

        DialogUtils.showEditDialog(getContext(),
                getString(R.string.rename),
                name,
                getString(R.string.msg_video_title_empty),
                s -> renameVideo(s));
    }

    private void renameVideo(String input) {
        // Surrounding spaces are trimmed first, so an input of only spaces counts as empty.
        input = input.trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showToastResource(getActivity(), R.string.msg_video_title_empty, Toast.LENGTH_SHORT);
        } else {
            renameFile(input);
        }
    }

    @Override
    public void onDelete() {
        if (selectedPosition < 0 || selectedPosition >= videos.size()) {
            return;
        }
        Video video = videos.get(selectedPosition);
        // A video that is playing cannot be deleted.
        if (MyApplication.playingVideoPath.equals(video.getPath())) {
            Toast.makeText(getContext(), R.string.msg_video_is_playing, Toast.LENGTH_SHORT).show();
            return;
        }
        // When requestDelete returns true, the system handles the confirmation and the result
        // comes back through onActivityResult; otherwise the in-app dialog below is used.
        boolean deleting = MediaDeleter.requestDelete(this,
                ContentUris.withAppendedId(VideoUtils.getVideoContentUri(), video.getId()),
                112);

        if (deleting) {
            return;
        }
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_video,
                null);
        final NativeAdView adView = view.findViewById(R.id.ad_view);
        // The delete dialog carries a native ad view, which is filled according to the current ad
        // setting.
        NativeAdManager.populateAdView(getContext(), adView, MyApplication.isAdEnabled(), true);
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity(),
                R.style.AppCompatAlertDialogStyle)
                .setView(view)
                .create();
        view.findViewById(R.id.btn_delete).setOnClickListener(v -> deleteVideo(dialog, video, v));
        view.findViewById(R.id.btn_cancel)
                .setOnClickListener(v -> onCancelClicked(dialog, v));
        dialog.show();
    }

    private void deleteVideo(AlertDialog dialog, Video video, View v) {
        // Bounds are checked again because the list may have changed while the dialog was open.
        if (selectedPosition < 0 || selectedPosition >= videos.size()) {
            dialog.dismiss();
            return;
        }
        File file = new File(video.getPath());
        boolean success = true;
        // A file that is already missing counts as deleted, so its media store row is still
        // removed.
        if (file.exists()) {
            success = file.delete();
        }
        if (!success) {
            ToastUtils.showToastMessage(getContext(), getString(R.string.msg_delete_video_failed), Toast.LENGTH_SHORT);
        } else {
            long deletedId = VideoUtils.deleteVideoById(getContext(), video.getId());
            // A result of zero or less from the media store delete counts as a failure, and the
            // playlist and subclass are left untouched.
            if (deletedId > 0L) {
                PlaylistManager.getInstance().removeById(video.getId());
                onVideoDeleted(video);
            } else {
                ToastUtils.showToastMessage(getContext(), getString(R.string.msg_delete_video_failed), Toast.LENGTH_SHORT);
            }
        }
        dialog.dismiss();
    }

    private static void onCancelClicked(final AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onOkClicked(final AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The new path keeps the folder and the extension: "/sdcard/Movies/clip.mp4" with input "trip"
     * becomes "/sdcard/Movies/trip.mp4".
     */
    private void renameFile(String input) {
        Video video = videos.get(selectedPosition);
        String path = video.getPath();
        String extension = path.substring(path.lastIndexOf("."));
        String newPath = path.substring(0, path.lastIndexOf("/")) + "/" + input + extension;
        // The target path is checked against the list first, then against the disk, so two entries
        // never share a path.
        for (Video v : videos) {
            if (newPath.equals(v.getPath())) {
                ToastUtils.showToastResource(getActivity(), R.string.msg_file_path_exist, Toast.LENGTH_SHORT);
                return;
            }
        }

        File from = new File(path);
        File to = new File(newPath);
        if (to.exists()) {
            ToastUtils.showToastMessage(getContext(), getString(R.string.msg_file_name_exist), Toast.LENGTH_SHORT);
            return;
        }
        // On Android Q and older, only files under the primary external storage root can be
        // renamed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !path
                .startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            ToastUtils.showToastResource(getActivity(), R.string.rename_video_fail, Toast.LENGTH_SHORT);
            return;
        }
        boolean renamed = from.renameTo(to);

        if (renamed) {
            video.setTitle(input + extension);
            video.setPath(newPath);
            VideoUtils.renameVideo(requireContext(), video.getTitle(), video.getPath(), video.getId());

            SharedPreferences pref = AppUtils.getDefaultPrefs(getContext());
            String lastPath = pref.getString("last_video_path", "");
            // When the renamed file was the last played video, its stored path and title follow
            // the rename.
            if (path.equals(lastPath)) {
                pref.edit().putString("last_video_path", video.getPath()).apply();
                pref.edit().putString("last_video_title", video.getTitle()).apply();
            }

            onVideoRenamed(video);
            PlaylistManager.getInstance().updateVideo(video);
            ToastUtils.showToastResource(getActivity(), R.string.rename_video_success, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastResource(getActivity(), R.string.rename_video_fail, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Finds the row by id and sends a partial-update payload, so only that row rebinds; an id of 0
     * or less is ignored and only the first match is updated.
     */
    protected final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HISTORY_UPDATE_ACTION.equals(intent.getAction())) {
                reloadVideos();

            } else if (VIDEO_UPDATE_ACTION.equals(intent.getAction())) {
                long videoId = intent.getLongExtra("video_id", 0L);
                if (videoId > 0) {
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i) == null) continue;
                        if (videos.get(i).getId() == videoId) {
                            adapter.notifyItemChanged(i, "UPDATE_VIDEO_PERCENT");
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Gives package code such as ad callbacks access to the private playVideo.
     */
    static void playVideoFromAd(BaseVideoFragment fragment, Video video) {
        fragment.playVideo(video);
    }
}
