/*
 * Shows the shared playlist of videos in a bottom sheet, where the user can switch videos, reorder
 * them by dragging, or close the sheet. The list order and the current item come from the
 * PlaylistManager singleton. Picking a different video stores it in selectedVideo and
 * selectedPosition and shows an interstitial. When the ad closes, applySelectedVideo moves the
 * current id, rebinds the old and new rows, and passes the video to the activity-scoped
 * SharedViewModel. Tapping the video already playing posts a fragment result instead, and closing
 * the sheet notifies the host through PlayerControl when the host implements it.
 */
package com.gallatra.musicplayer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.ads.AdsFacade;
import com.gallatra.musicplayer.ads.bads.NativeAdManager;
import com.gallatra.musicplayer.adapter.DragSwipeCallback;
import com.gallatra.musicplayer.adapter.VideoPlayingAdapter;
import com.gallatra.musicplayer.exoplayer.PlayerControl;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.PlaylistManager;

import viewmodel.SharedViewModel;

public class PlayingVideoListFragment extends BottomSheetDialogFragment {

    private VideoPlayingAdapter videoAdapter;
    private SharedViewModel viewModel;
    private PlayerControl playerListener;
    private int selectedPosition;
    private Video selectedVideo;
    private ItemTouchHelper itemTouchHelper;

    /**
     * The folder name travels in the arguments so it survives recreation; onViewCreated shows it
     * in the header, or an empty string if it is absent.
     */
    public static PlayingVideoListFragment newInstance(String folderName) {
        PlayingVideoListFragment fragment = new PlayingVideoListFragment();
        Bundle args = new Bundle();
        args.putString("folder_name", folderName);
        fragment.setArguments(args);
        return fragment;
    }

    private void applySelectedVideo() {
        // Read before setCurrentId moves the current item, so the row that stops being current can
        // be rebound too.
        int oldPosition = PlaylistManager.getInstance().indexOfCurrent();
        PlaylistManager.getInstance().setCurrentId(selectedVideo.getId());
        videoAdapter.notifyItemChanged(oldPosition, "UPDATE_VIDEO_INFO");
        videoAdapter.notifyItemChanged(selectedPosition, "UPDATE_VIDEO_INFO");
        viewModel.selectVideo(selectedVideo);
        try {
           // Runs from the ad-closed callback, possibly after the host saved its state. Allowing
           // state loss avoids the exception a plain dismiss raises then, and the catch keeps any
           // other failure here from crashing.
           dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshCurrentItem() {
        if (videoAdapter == null) {
            return;
        }
        int position = PlaylistManager.getInstance().indexOfCurrent();
        videoAdapter.notifyItemChanged(position);
        // Besides the current row, rebinds the row before it with the UPDATE_VIDEO_INFO payload,
        // wrapping to the last row when the current one is first. With 5 videos and current index
        // 0, rows 0 and 4 are updated.
        if (position == 0) {
            videoAdapter.notifyItemChanged(PlaylistManager.getInstance().getVideos().size() - 1, "UPDATE_VIDEO_INFO");
        } else {
            videoAdapter.notifyItemChanged(position - 1, "UPDATE_VIDEO_INFO");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // playerListener stays null unless the host implements PlayerControl, and onDismiss then
        // skips onDialogClosed.
        if (context instanceof PlayerControl) {
            playerListener = (PlayerControl) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playing_video_list, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (playerListener != null) {
            playerListener.onDialogClosed();
        }
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the video passed to selectVideo reaches any other observer of
        // the same SharedViewModel.
        viewModel = (new ViewModelProvider(requireActivity())).get(SharedViewModel.class);
        if (!MyApplication.isUnlocked()) {
            NativeAdView adView = view.findViewById(R.id.ad_view);
            NativeAdManager.populateAdView(getContext(), adView, MyApplication.isUnlocked(), false);
        }
        // In landscape, let the sheet open to the full screen height
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call so the peek height is set only once, after the
                    // sheet has been laid out.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (getDialog() != null) {
                        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // A peek height equal to the display height opens the sheet fully instead
                        // of partly.
                        behavior.setPeekHeight(displayMetrics.heightPixels);
                    }
                }
            });
        }
        TextView textFolder = view.findViewById(R.id.text_folder);
        if (getArguments() != null) {
            textFolder.setText(getArguments().getString("folder_name", ""));
        }
        videoAdapter = new VideoPlayingAdapter(getContext(), new VideoPlayingAdapter.VideoItemListener() {
            @Override
            public void onVideoClicked(Video video, int position) {
                // Tapping the playing video does not switch. It posts the tapped position under
                // "REQ_KEY_SELECT_VIDEO" to the activity's fragment manager.
                if (video.getId() == PlaylistManager.getInstance().getCurrentId()) {
                    Bundle result = new Bundle();
                    result.putInt("VIDEO_POSITION", position);
                    getActivity().getSupportFragmentManager().setFragmentResult("REQ_KEY_SELECT_VIDEO", result);
                    dismiss();
                } else {
                    // Stored before the ad is shown, because applySelectedVideo reads them only
                    // when onAdClosed fires.
                    selectedVideo = video;
                    selectedPosition = position;
                    AdsFacade.showInterstitial(getActivity(), new AdListener() {
                        @Override
                        public void onAdClosed() {
                            applySelectedVideo();

                        }
                    }, MyApplication.isUnlocked());
                }
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
                // itemTouchHelper is assigned after the adapter is built; this works because a
                // drag can only start once the helper is attached below.
                itemTouchHelper.startDrag(holder);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_videos);
        recyclerView.setAdapter(videoAdapter);
        // Starts the list at the video now playing.
        recyclerView.scrollToPosition(PlaylistManager.getInstance().indexOfCurrent());
        DragSwipeCallback callback = new DragSwipeCallback(videoAdapter, 0);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The back button closes the sheet through dismiss, which also runs onDismiss and the host
        // callback.
        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
    }
}
