/*
 * Lists the videos lying directly in one folder, with search filtering, pull-to-refresh and
 * handling for deletes and renames, built on the videos list, adapter and playback helpers
 * inherited from BaseVideoFragment. onViewCreated sets up the toolbar and search view first, then
 * the list, which starts the first load. Each load runs queryVideos on an io thread and
 * onVideosLoaded on the main thread, and the subscription is disposed in onDestroyView. Search
 * text goes through filterList to the adapter and swaps the list for the empty view when nothing
 * matches. While the view exists, the main activity's drawer is locked closed.
 */
package com.gallatra.musicplayer.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.MenuItemCompat;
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
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseVideoFragment {

    /**
     * Static accessors that the anonymous listeners below use to reach the search view and the
     * filter.
     */
    static SearchView getSearchView(VideoListFragment videoListFragment) {
        return videoListFragment.searchView;
    }

    static void applyFilter(VideoListFragment videoListFragment, String query) {
        videoListFragment.filterList(query);
    }

    /**
     * Set directly by newInstance; queryVideos uses it both to query and to strip the folder
     * prefix from each path.
     */
    private String folderPath;

    /**
     * Holds the latest load; each reload replaces it, and onDestroyView disposes whichever one it
     * holds at that time.
     */
    private Disposable disposable;

    @Nullable
    private SwipeRefreshLayout refreshLayout;

    private SearchView searchView;
    private View emptyView;

    /**
     * Runs on the io scheduler and returns the videos directly inside the folder; the shown list
     * is refilled from them on the main thread.
     */
    private List<Video> queryVideos() throws Exception {
        List<Video> temp = VideoUtils.getVideosInFolder(getContext(), folderPath);
        List<Video> result = new ArrayList<>();
        for (Video video : temp) {
            // keep only videos directly inside the folder, not in subfolders
            String dir = video.getPath().replace(folderPath + "/", "");
            if (!dir.contains("/")) {
                result.add(video);
            }
        }
        return result;
    }

    /**
     * Runs on the main thread after the query. It shows the empty view that loadVideosAsync hid.
     */
    private void onVideosLoaded(List<Video> result) throws Throwable {
        // Refills both the videos list and the adapter, so the two hold the same items.
        videos.clear();
        adapter.clearAllVideos();
        for (Video video : result) {
            videos.add(video);
            adapter.addVideo(video);
        }
        // One full refresh after the loop, instead of a notification per item.
        adapter.notifyDataSetChanged();

        // Set by setupRecyclerView before any load starts; this stops the spinner that
        // setupRecyclerView or a pull gesture started.
        refreshLayout.setRefreshing(false);
        // The empty view is hidden at the start of each load and shown here only when the load
        // found nothing.
        if (videos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadVideosAsync() {
        emptyView.setVisibility(View.GONE);
        // fromCallable defers queryVideos until subscription, so the folder query runs on the io
        // scheduler and not on the caller's thread.
        disposable = Observable.fromCallable(this::queryVideos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideosLoaded);
    }

    private void setupToolbar(@NonNull View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(folderName);
        toolbar.setNavigationIcon(com.recorder.music.bstech.videoplayer.R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(this::onNavigateUp);
        toolbar.inflateMenu(com.recorder.music.bstech.videoplayer.R.menu.menu_list_video);
        // The search view is the action view of the menu's search item; onResume, item clicks and
        // scrolling all use the reference set here.
        searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(com.recorder.music.bstech.videoplayer.R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change both filter, so the list follows the user's typing.
                applyFilter(VideoListFragment.this, query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                applyFilter(VideoListFragment.this, query);
                return true;
            }
        });
    }

    /**
     * Returns true when it collapsed an expanded search; onNavigateUp then stays on this screen,
     * so a second press is needed to leave.
     */
    public boolean closeSearchIfOpen() {
        if (!searchView.isIconified()){
            searchView.onActionViewCollapsed();
            return true;
        }
        return false;
    }

    private void setupRecyclerView(View view) {
        // Setup refresh variables
        refreshLayout = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this::reloadVideos);
        emptyView = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.text_no_item);
        RecyclerView recyclerView = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.rv_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VideoAdapter(this, videos);
        adapter.setOnVideoActionListener(new VideoAdapter.VideoActionListener() {
            @Override
            public void onItemClick(int pos) {
                // Takes focus off an open search field before the tap is acted on, leaving the
                // filter text in place.
                if (!getSearchView(VideoListFragment.this).isIconified()) {
                    getSearchView(VideoListFragment.this).clearFocus();
                }
                playAt(pos);
            }

            @Override
            public void onMoreClick(int pos) {
                if (!getSearchView(VideoListFragment.this).isIconified()) {
                    getSearchView(VideoListFragment.this).clearFocus();
                }
                showOptions(pos, false);
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state takes focus off the search field.
                getSearchView(VideoListFragment.this).clearFocus();
            }
        });

        // Finally, load data
        refreshLayout.setRefreshing(true);
        // Starts the background load; the spinner turned on just above is turned off in
        // onVideosLoaded.
        reloadVideos();
    }

    /**
     * Both values are set straight on the instance; no arguments bundle is used.
     */
    public static VideoListFragment newInstance(String folderPath, String folderName) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.folderPath = folderPath;
        fragment.folderName = folderName;
        return fragment;
    }

    private void onNavigateUp(View view) {
        if (!closeSearchIfOpen()){
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.recorder.music.bstech.videoplayer.R.layout.fragment_list_video, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (disposable != null) {
            disposable.dispose();
        }

        // Unlocks the drawer that onViewCreated locked closed.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    protected void onVideoDeleted(Video video) {
        adapter.removeVideo(video);
        adapter.notifyDataSetChanged();
        if (videos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }

        final Context context = requireContext();

        SharedPreferences pre = AppUtils.getDefaultPrefs(context);
        // If the deleted file is the one remembered as the last video, the "play_last_video" flag
        // is turned off.
        String path = pre.getString("last_video_path", "");
        if (video.getPath().equals(path)) {
            pre.edit().putBoolean("play_last_video", false).apply();
        }
        // Also removes the video from the PlaylistManager singleton by its id.
        PlaylistManager.getInstance().removeById(video.getId());

        ToastUtils.showToastMessage(getContext(), getString(com.recorder.music.bstech.videoplayer.R.string.msg_delete_video_success), Toast.LENGTH_SHORT);

        if (getActivity() == null) return;
        ((MainActivity) getActivity()).decrementVideoCount();
    }

    @Override
    protected void onVideoRenamed(Video video) {
        // selectedPosition is inherited state that tells which adapter row the rename applies to.
        adapter.replaceAt(selectedPosition, video);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // searchView is set in onViewCreated, which runs before onResume.
        searchView.clearFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gallatra.musicplayer.ACTION_UPDATE_VIDEO");
        // Registers the inherited updateReceiver for the ACTION_UPDATE_VIDEO broadcast each time
        // the fragment starts.
        VideoUtils.registerReceiver(getContext(), updateReceiver, filter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        setupRecyclerView(view);

        // Locked closed while this screen shows and unlocked again in onDestroyView.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void filterList(String query) {
        adapter.filter(query);
        // The list and empty view follow the adapter's filtered count; for example, a query with
        // no matches hides the list and shows the empty text.
        if (adapter.getItemCount() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void reloadVideos() {
        loadVideosAsync();
    }
}
