/*
 * Lists video folders in a RecyclerView with pull-to-refresh. The folders are queried through
 * VideoUtils on the io scheduler, and the shared folders list is refilled on the main thread. The
 * first load starts from onViewCreated with the refresh spinner already showing, and each swipe
 * runs the same load again. refreshFlag remembers the last value of MyApplication.isUnlocked(), so
 * onResume redraws the rows only when that value has changed. Tapping a folder puts a
 * VideoListFragment for it into content_layout on the back stack and asks MainActivity to show an
 * interstitial.
 */
package com.gallatra.musicplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.FolderAdapter;
import com.gallatra.musicplayer.model.Folder;
import com.gallatra.musicplayer.utils.VideoUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays a list of video folders. Tapping a folder opens {@link VideoListFragment}.
 */
public class VideoFolderFragment extends Fragment {

    /**
     * The same list instance is given to FolderAdapter, so loads clear and refill it instead of
     * replacing it.
     */
    private List<Folder> folders;
    private FolderAdapter folderAdapter;

    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyView;

    private Disposable loadDisposable;
    /**
     * Starts with the isUnlocked() value at construction; onResume compares against it to catch
     * changes made while the screen was away.
     */
    protected final AtomicBoolean refreshFlag = new AtomicBoolean(MyApplication.isUnlocked());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folder_video, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadDisposable != null) loadDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is updated before the redraw, so the redraw happens once per change, not on
        // every resume.
        if (refreshFlag.get() != MyApplication.isUnlocked()) {
            refreshFlag.set(MyApplication.isUnlocked());
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.text_no_item);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(this::reloadFolders);

        folders = new ArrayList<>();
        folderAdapter = new FolderAdapter(this, folders, this::openFolder);

        RecyclerView recyclerView = view.findViewById(R.id.rv_folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(folderAdapter);

        // A refresh started from code does not show the spinner by itself, so it is turned on by
        // hand for the first load; swipes show it automatically.
        swipeRefresh.setRefreshing(true);
        reloadFolders();
    }

    void reloadFolders() {
        // The empty hint is hidden while loading and shown again by onFoldersLoaded only when the
        // result is empty.
        emptyView.setVisibility(View.GONE);
        loadDisposable = Observable.fromCallable(this::loadFolders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFoldersLoaded);
    }

    /**
     * Runs on the io scheduler and only queries; the shown list is refilled on the main thread.
     */
    private List<Folder> loadFolders() throws Exception {
        return VideoUtils.getVideoFolders(getContext());
    }

    private void onFoldersLoaded(List<Folder> loaded) throws Throwable {
        // Runs on the main thread; it always stops the spinner, whether or not any folders were
        // found.
        folders.clear();
        folders.addAll(loaded);
        folderAdapter.notifyDataSetChanged();
        if (folders.isEmpty()) emptyView.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
    }

    private void openFolder(int position) {
        // Positions from an outdated row are ignored.
        if (position < 0 || position >= folders.size()) return;
        Folder folder = folders.get(position);
        // replace plus addToBackStack lets Back return to this folder list; the interstitial call
        // casts the host to MainActivity.
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_layout, VideoListFragment.newInstance(folder.getPath(), folder.getName()))
                .addToBackStack("VideoListFragment")
                .commit();
        ((MainActivity) requireActivity()).showInterstitialAd();
    }
}
