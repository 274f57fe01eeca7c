/*
 * Shows one video-list tab on the home screen, either all videos or the watch history, chosen by
 * videoType. onViewCreated builds the adapter over the inherited videos list and starts the first
 * load. Each load refreshes the seen ids, queries VideoUtils on the io scheduler, and refills
 * videos and the adapter on the main thread. Plays, renames and deletes here push refreshes to the
 * HomeVideoFragment in content_layout, when it is the current content, so the other tabs stay in
 * step. Disposing the load when the view is destroyed keeps a late result away from dead views.
 */
package com.gallatra.musicplayer.fragment;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.PlaylistManager;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.VideoAdapter;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.ToastUtils;
import com.gallatra.musicplayer.utils.VideoUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists either the watch history or all videos; the current type selects the query, the broadcast
 * actions, the empty-list text and what a play refreshes.
 */
public class VideoTabListFragment extends BaseVideoFragment {
    // Type 2 lists the watch history; other types list all videos.
    private int videoType = HomeVideoFragment.TAB_ALL;

    /**
     * Null until the first load starts.
     */
    private Disposable loadDisposable;
    private Fragment contentFragment;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each call replaces loadDisposable, so onDestroyView disposes only the most recent load.
     */
    private void loadVideos() {
        emptyText.setVisibility(android.view.View.GONE);
        // Hides the empty text first, so it shows again only if this load ends with no videos.
        loadDisposable = Observable.fromCallable(this::queryVideos)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideosLoaded, this::onLoadError);
    }

    /**
     * Runs on the io scheduler and only queries; the shown list is refilled on the main thread.
     */
    private List<Video> queryVideos() throws Exception {
        List<Video> list;
        // For example, newInstance(HomeVideoFragment.TAB_HISTORY) leads here to getHistoryVideos.
        // Any other type, TAB_ALL included, queries getAllVideos.
        if (videoType == HomeVideoFragment.TAB_HISTORY) {
            list = VideoUtils.getHistoryVideos(getContext());
        } else {
            list = VideoUtils.getAllVideos(getContext());
        }
        return list;
    }

    /**
     * Runs after every load and stops the spinner that was started before the first load.
     */
    private void onVideosLoaded(List<Video> list) throws Throwable {
        // The adapter was built on this same list, so it is cleared and refilled rather than
        // replaced.
        videos.clear();
        // The adapter gets the fresh result twice: through the shared videos list it was built on,
        // and separately through setAllVideos.
        videos.addAll(list);
        adapter.setAllVideos(list);
        adapter.notifyDataSetChanged();
        // The empty text is only ever made visible here; loadVideos already hid it before the
        // query.
        if (videos.isEmpty()) {
            emptyText.setVisibility(android.view.View.VISIBLE);
        }
        // Stops the spinner after the first load and after a swipe refresh alike.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Keeps whatever list is already shown and shows the empty text only if nothing was loaded
     * before.
     */
    private void onLoadError(Throwable error) throws Throwable {
        if (videos.isEmpty()) {
            emptyText.setVisibility(android.view.View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * The type also goes into the arguments bundle, so an instance the system recreates keeps it.
     */
    public static VideoTabListFragment newInstance(int tabIndex) {
        // videoType is also set directly, so the type holds on this instance even before onCreate
        // reads the arguments.
        VideoTabListFragment fragment = new VideoTabListFragment();
        fragment.videoType = tabIndex;
        Bundle args = new Bundle();
        args.putInt("video_type", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps the existing type,
            // which is TAB_ALL on a fresh instance.
            videoType = getArguments().getInt("video_type", videoType);
        }
    }

    /**
     * Asks the home screen to reload the other list tab, if the home screen is the current
     * content.
     */
    @Override
    protected void onVideoPlayReturned() {
        // Looked up again here rather than taken from contentFragment, so it reflects whatever
        // fragment fills content_layout right now.
        Fragment fragment = requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.content_layout);
        if (fragment instanceof HomeVideoFragment) {
            ((HomeVideoFragment) fragment).reloadOtherTab(videoType);
        }
    }

    /**
     * Reloads the seen ids before the list, so the reloaded rows use the current history. The
     * first load, swipe-to-refresh and history broadcasts all come here.
     */
    @Override
    protected void reloadVideos() {
        adapter.loadSeenIds();
        loadVideos();
    }

    /**
     * selectedPosition must still point at the row that was renamed.
     */
    @Override
    protected void onVideoRenamed(Video video) {
        // The whole list is redrawn, and the other tab is told to reload so it picks up the
        // renamed video.
        adapter.replaceAt(selectedPosition, video);
        adapter.notifyDataSetChanged();
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (fragment instanceof HomeVideoFragment) {
            ((HomeVideoFragment) fragment).reloadOtherTab(videoType);
        }
    }

    /**
     * With no matches, the whole refresh layout is hidden, not just emptied. With matches, the
     * list scrolls back to the top.
     */
    void applySearch(String query) {
        // The filter decides getItemCount. For example, a query matching two of ten videos gives a
        // count of 2, so the list shows scrolled to the top.
        adapter.filter(query);
        if (adapter.getItemCount() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(0);
            emptyText.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups and wiring wait for onViewCreated.
        View view = inflater.inflate(R.layout.fragment_all_video, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops onVideosLoaded or onLoadError from running against views that no longer
        // exist.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after use, so one history reload happens per set.
        if (videoType == HomeVideoFragment.TAB_HISTORY && MainActivity.videoHistoryChanged) {
            reloadVideos();
            MainActivity.videoHistoryChanged = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Built fresh on every start, so the registered actions always match the current
        // videoType.
        IntentFilter filter = new IntentFilter();
        // Only the history list listens for history updates; every type listens for video updates.
        if (videoType == HomeVideoFragment.TAB_HISTORY) {
            filter.addAction("com.gallatra.musicplayer.ACTION_UPDATE_HISTORY");
        }
        filter.addAction("com.gallatra.musicplayer.ACTION_UPDATE_VIDEO");
        VideoUtils.registerReceiver(getContext(), updateReceiver, filter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For all videos, emptyText keeps its text from the layout; only the history type replaces
        // it.
        emptyText = view.findViewById(R.id.text_no_item);
        if (videoType == HomeVideoFragment.TAB_HISTORY) {
            // folderName is an inherited field, set to the label for this list type.
            folderName = getString(R.string.history);
            emptyText.setText(R.string.msg_no_history);
        } else {
            folderName = getString(R.string.all);
        }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Every list type refreshes through reloadVideos, which reloads both the seen ids and
        // the list.
        swipeRefreshLayout.setOnRefreshListener(this::reloadVideos);
        // Captured once when the view is created; the scroll and click handlers below use this
        // stored reference.
        contentFragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_layout);
        recyclerView = view.findViewById(R.id.rv_videos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // onScrolled does nothing; only changes in scroll state are acted on.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only type 0 clears the search focus on scroll.
                if (videoType == HomeVideoFragment.TAB_ALL && contentFragment instanceof HomeVideoFragment) {
                    ((HomeVideoFragment) contentFragment).clearSearchFocusIfExpanded();
                }
            }
        });
        // videos and adapter are inherited fields. The adapter is built over this very list, which
        // onVideosLoaded clears and refills in place.
        videos = new ArrayList<>();
        adapter = new VideoAdapter(this, videos);
        adapter.setOnVideoActionListener(new VideoAdapter.VideoActionListener() {

            @Override
            public void onItemClick(int position) {
                if (contentFragment instanceof HomeVideoFragment) {
                    ((HomeVideoFragment) contentFragment).clearSearchFocusIfExpanded();
                }
                // The refresh below runs only when playAt returns true.
                if (playAt(position)) {
                    // After a play, the history list reloads itself; other types ask the home
                    // screen to reload the other tab.
                    if (videoType == HomeVideoFragment.TAB_HISTORY) {
                        reloadVideos();
                    } else {
                        onVideoPlayReturned();
                    }
                }
            }

            @Override
            public void onMoreClick(int position) {
                if (contentFragment instanceof HomeVideoFragment) {
                    ((HomeVideoFragment) contentFragment).clearSearchFocusIfExpanded();
                }
                // The second argument tells showOptions whether the row belongs to the history
                // list.
                showOptions(position, videoType == HomeVideoFragment.TAB_HISTORY);
            }
        });
        recyclerView.setAdapter(adapter);
        // The spinner is turned off again by onVideosLoaded or onLoadError.
        swipeRefreshLayout.setRefreshing(true);
        reloadVideos();
    }


    @Override
    protected void onVideoDeleted(Video video) {
        // Removes the row from the shown list; the empty text appears if it was the last one.
        adapter.removeVideo(video);
        adapter.notifyDataSetChanged();
        if (videos.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        }
        Fragment fragment = requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.content_layout);
        // True only when the home screen is the current content; both tab refreshes and the button
        // hiding depend on it.
        boolean homeShown = fragment instanceof HomeVideoFragment;
        if (homeShown) {
            HomeVideoFragment homeVideoFragment = (HomeVideoFragment) fragment;
            // A delete refreshes both the folder tab and the other list tab, whereas a rename
            // reloads only the other list tab.
            homeVideoFragment.refreshFolderTab();
            homeVideoFragment.reloadOtherTab(videoType);
        }
        SharedPreferences prefs = AppUtils.getDefaultPrefs(requireContext());
        // If the deleted video is the last one played, play-last is turned off. An empty default
        // means an unset path never matches a real one.
        if (video.getPath().equals(prefs.getString("last_video_path", ""))) {
            if (homeShown) {
                ((HomeVideoFragment) fragment).hidePlayLastButton();
            }
            // The flag is cleared whether or not the home screen is shown; only hiding the button
            // needs it.
            prefs.edit().putBoolean("play_last_video", false).apply();
        }
        // Also removes the video by id from PlaylistManager.
        PlaylistManager.getInstance().removeById(video.getId());
        ToastUtils.showToastMessage(getContext(), getString(R.string.msg_delete_video_success),Toast.LENGTH_SHORT);
        // Keeps the activity's video count in step with the delete.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).decrementVideoCount();
        }
    }
}
