/*
 * Video home screen: a toolbar with drawer, search, gift and premium actions, a three-page
 * ViewPager2 (All, Folders, History), and a floating button that resumes the last played video.
 * Search text goes only to the All page. Page changes swap the search and gift items through
 * updateMenuForTab and ask to show the play-last button. The button's state lives in default
 * shared preferences and is rechecked in onResume and on the ACTION_UPDATE_LAST_PLAY_BUTTON
 * broadcast. On Android O and later, the receiver is registered in onViewCreated and unregistered
 * in onDestroyView. onViewCreated assigns prefs and binds every view, so the other methods assume
 * the view exists.
 */
package com.gallatra.musicplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.PlaylistManager;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.activity.PremiumActivity;
import com.gallatra.musicplayer.exoplayer.ExoPlayerActivity;
import com.gallatra.musicplayer.exoplayer.ExoPlayerActivityBelowO;
import com.gallatra.musicplayer.model.Video;
import com.gallatra.musicplayer.utils.Analytics;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.DepthPageTransformer;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.VideoUtils;

import java.io.File;
import java.util.List;

import playback.PlaybackController;

public class HomeVideoFragment extends Fragment {

    public static final String ACTION_UPDATE_LAST_PLAY_BUTTON = "com.gallatra.musicplayer.ACTION_UPDATE_LAST_PLAY_BUTTON";

    static final int TAB_ALL = 0;
    private static final int TAB_FOLDERS = 1;
    static final int TAB_HISTORY = 2;

    private static final int TAB_COUNT = 3;

    private SearchView searchView;
    private MenuItem giftMenuItem;
    private MenuItem searchMenuItem;

    private FloatingActionButton playLastButton;
    private ViewPager2 viewPager;
    private MainActivity mainActivity = null;
    private SharedPreferences prefs;

    private View appTitleView;

    /**
     * The filter also includes connectivity changes, which this action check ignores.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_UPDATE_LAST_PLAY_BUTTON.equals(intent.getAction())) {
                refreshPlayLastButton();
            }
        }
    };

    /**
     * The static helpers here let the anonymous listeners reach private members.
     */
    static SearchView getSearchView(HomeVideoFragment fragment) {
        return fragment.searchView;
    }

    static void forwardSearchQuery(HomeVideoFragment fragment, String query) {
        fragment.applySearchQuery(query);
    }

    static void forwardPageSelected(HomeVideoFragment fragment, int position) {
        fragment.updateMenuForTab(position);
    }

    // FragmentStateAdapter tags its pages with "f" + position
    private Fragment getPageFragment(int position) {
        return getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        // The app title is hidden while search is expanded and shown again when it closes.
        appTitleView = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.app_title);

        View btnVip = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.btn_vip);
        btnVip.setOnClickListener(this::onVipClicked);
        btnVip.startAnimation(AnimationUtils.loadAnimation(getContext(),
                com.recorder.music.bstech.videoplayer.R.anim.animation_shake));

        MenuItem searchItem = toolbar.getMenu().findItem(com.recorder.music.bstech.videoplayer.R.id.action_search);

        // Takes the SearchView that serves as the search item's action view; the cast assumes the
        // menu declares one.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Both callbacks send the text to the All tab and return true. Submit also takes focus away
        // from the search field.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                forwardSearchQuery(HomeVideoFragment.this, newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                forwardSearchQuery(HomeVideoFragment.this, query);
                getSearchView(HomeVideoFragment.this).clearFocus();
                return true;
            }
        });

        searchView.setOnSearchClickListener(this::onSearchOpened);
        searchView.setOnCloseListener(this::onSearchClosed);

        giftMenuItem = toolbar.getMenu().findItem(com.recorder.music.bstech.videoplayer.R.id.action_gift);
        searchMenuItem = toolbar.getMenu().findItem(com.recorder.music.bstech.videoplayer.R.id.action_search);

        // Starts hidden; onResume and updateMenuForTab set its real visibility later.
        giftMenuItem.setVisible(false);
    }

    private void setupViewPager(View view) {
        playLastButton = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.btn_play_last_video);
        playLastButton.setOnClickListener(this::playLastVideo);

        VideoPagerAdapter adapter = new VideoPagerAdapter(this);

        viewPager = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.view_pager);
        // With three pages, a limit of 2 keeps every page alive from any position, so
        // getPageFragment finds each page once it has been created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                forwardPageSelected(HomeVideoFragment.this, position);
                // Each page change asks to show the play-last button; this is a no-op unless the
                // preference is set.
                setPlayLastVisible(true);
            }
        });
        viewPager.setPageTransformer(new DepthPageTransformer());

        TabLayout tabLayout = view.findViewById(com.recorder.music.bstech.videoplayer.R.id.tab_layout);
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, this::configureTab).attach();
    }

    private void onNavigationClicked(View v) {
        // Drops focus from the search field before the drawer opens.
        searchView.clearFocus();
        if (mainActivity != null) {
            mainActivity.openDrawer();
        }
    }

    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == com.recorder.music.bstech.videoplayer.R.id.action_gift) {
            // The gift item opens the promotional dialog and also asks the activity to show an
            // interstitial ad. False is returned for every item.
            PromotionalDialog promotionalDialog = new PromotionalDialog();
            promotionalDialog.show(getActivity().getSupportFragmentManager(), "PromotionalAppDialog");
            if (mainActivity != null) {
                mainActivity.showInterstitialAd();
            }
        }
        return false;
    }

    private void onVipClicked(View v) {
        startActivity(new Intent(getContext(), PremiumActivity.class));
    }

    private void onSearchOpened(View v) {
        appTitleView.setVisibility(View.GONE);
    }

    private boolean onSearchClosed() {
        appTitleView.setVisibility(View.VISIBLE);
        // Returning false keeps SearchView's default close behaviour of clearing the text and
        // iconifying.
        return false;
    }

    /**
     * Does nothing when no path is stored, or when the path equals MyApplication.pendingPath.
     * The music is paused first when it is playing.
     */
    private void playLastVideo(View v) {
        String lastPath = prefs.getString("last_video_path", null);
        if (lastPath != null) {
            // pendingPath is dereferenced, so it must be non-null whenever a last path is stored.
            if (MyApplication.pendingPath.equals(lastPath)) {
                return;
            }
            if (!PlayerState.isPaused) {
                PlaybackController.pause(getContext());
            }

            applyPlayLastVideo(lastPath);
        }
    }


    void hidePlayLastButton() {
        if (playLastButton.isShown()) {
            playLastButton.hide();
        }
    }

    void refreshFolderTab() {
        Fragment fragment = getPageFragment(TAB_FOLDERS);
        if (fragment instanceof VideoFolderFragment) {
            ((VideoFolderFragment) fragment).reloadFolders();
        }
    }

    /**
     * Example: tabIndex 0 (All) reloads History; any other index, including 1 (Folders), reloads
     * All.
     */
    void reloadOtherTab(int tabIndex) {
        int targetTab = (tabIndex == TAB_ALL) ? TAB_HISTORY : TAB_ALL;
        Fragment fragment = getPageFragment(targetTab);
        if (fragment instanceof com.gallatra.musicplayer.fragment.VideoTabListFragment) {
            ((com.gallatra.musicplayer.fragment.VideoTabListFragment) fragment).reloadVideos();
        }
    }

    /**
     * No-op unless "play_last_video" is true. show or hide runs only when isShown differs from the
     * requested state, so repeated calls do nothing.
     */
    void setPlayLastVisible(boolean visible) {
        if (prefs.getBoolean("play_last_video", false)) {
            if (visible) {
                if (!playLastButton.isShown()) {
                    playLastButton.show();
                }
            } else if (playLastButton.isShown()) {
                playLastButton.hide();
            }
        }
    }

    void clearSearchFocusIfExpanded() {
        if (!searchView.isIconified()) {
            searchView.clearFocus();
        }
    }

    /**
     * Returns whether anything changed. Returns false, changing nothing, while the search is iconified.
     */
    public boolean collapseSearch() {
        if (searchView.isIconified()) {
            return false;
        }
        // Collapses the view and clears its query; the title is restored here as well as in
        // onSearchClosed.
        searchView.onActionViewCollapsed();
        appTitleView.setVisibility(View.VISIBLE);
        return true;
    }

    public CharSequence getTabTitle(int position) {
        switch (position) {
            case TAB_ALL:
                return this.getString(com.recorder.music.bstech.videoplayer.R.string.nav_video);
            case TAB_FOLDERS:
                return this.getString(com.recorder.music.bstech.videoplayer.R.string.folders);
            case TAB_HISTORY:
                return this.getString(com.recorder.music.bstech.videoplayer.R.string.history);
            default:
                // Any other position falls back to the All title, as VideoPagerAdapter does.
                return this.getString(com.recorder.music.bstech.videoplayer.R.string.nav_video);
        }
    }

    public static HomeVideoFragment newInstance() {
        return new HomeVideoFragment();
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(getTabTitle(position));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof MainActivity) {
            this.mainActivity = (MainActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.recorder.music.bstech.videoplayer.R.layout.fragment_video, container, false);
    }

    @Override
    public void onDestroyView() {
        // Matches the registration condition in onViewCreated; unregistering a receiver that was
        // never registered would throw IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().unregisterReceiver(updateReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When unlocked, giftMenuItem stays hidden. Otherwise it shows on every tab but All, the
        // same rule updateMenuForTab applies on page changes.
        if(MyApplication.isUnlocked()) {
            giftMenuItem.setVisible(false);
        } else {
            // Example: on Folders (1) or History (2) the gift item shows; on All (0) it stays
            // hidden.
            giftMenuItem.setVisible(viewPager.getCurrentItem() != TAB_ALL);
        }

        refreshPlayLastButton();
        searchView.clearFocus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(ACTION_UPDATE_LAST_PLAY_BUTTON);

            // Registered through VideoUtils with the activity, not with this fragment's context.
            VideoUtils.registerReceiver(getActivity(), updateReceiver, filter);
        }

        if (mainActivity != null) {
            mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // prefs must be set before setupViewPager, because the page change callback reads it
        // through setPlayLastVisible.
        prefs = AppUtils.getDefaultPrefs(requireContext());
        setupToolbar(view);
        setupViewPager(view);

        Analytics.logEvent("on_screen_home_video");
    }

    private void applySearchQuery(String query) {
        Fragment fragment = getPageFragment(TAB_ALL);
        if (fragment instanceof com.gallatra.musicplayer.fragment.VideoTabListFragment) {
            ((com.gallatra.musicplayer.fragment.VideoTabListFragment) fragment).applySearch(query);
        }
    }

    private void applyPlayLastVideo(String lastPath) {
        // When no video matches the path, the intent has no video_id and the playlist manager is
        // left unchanged.
        List<Video> videos = VideoUtils.getVideosByPath(getContext(), lastPath);
        // ExoPlayerActivity is used from Android O up, ExoPlayerActivityBelowO otherwise.
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                new Intent(getActivity(), ExoPlayerActivity.class) :
                new Intent(getActivity(), ExoPlayerActivityBelowO.class);
        intent.putExtra("video_name", prefs.getString("last_video_title", ""));
        // An unset title becomes an empty string and an unset time becomes 0L.
        intent.putExtra("last_video_time", prefs.getLong("last_video_time", 0L));
        intent.putExtra("video_path", lastPath);
        intent.putExtra("folder_name", this.getString(R.string.app_name));
        if (videos.size() > 0) {
            intent.putExtra("video_id", videos.get(0).getId());

            // The playlist becomes the matched videos, with the first one as current.
            PlaylistManager.getInstance().setVideos(videos);
            PlaylistManager.getInstance().setCurrentId(videos.get(0).getId());
        }
        requireActivity().startActivity(intent);

        // After the player starts, the current page is flagged, if it is a video list, so it knows
        // a resume is pending.
        final Fragment fragment = getPageFragment(viewPager.getCurrentItem());
        if (fragment instanceof com.gallatra.musicplayer.fragment.VideoTabListFragment) {
            ((com.gallatra.musicplayer.fragment.VideoTabListFragment) fragment).setResumePending(true);
        }
    }


    /**
     * A static nested class; it uses only the outer class's static tab constants.
     */
    private static class VideoPagerAdapter extends FragmentStateAdapter {

        VideoPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return TAB_COUNT;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case TAB_HISTORY:
                    Analytics.logEvent("on_screen_history_video");
                    return com.gallatra.musicplayer.fragment.VideoTabListFragment.newInstance(TAB_HISTORY);
                case TAB_FOLDERS:
                    Analytics.logEvent("on_screen_folder_video");
                    return new VideoFolderFragment();
                case TAB_ALL:
                    Analytics.logEvent("on_screen_all_video");
                    return com.gallatra.musicplayer.fragment.VideoTabListFragment.newInstance(TAB_ALL);
                // Unknown positions also get an All list.
                default:
                    return com.gallatra.musicplayer.fragment.VideoTabListFragment.newInstance(TAB_ALL);
            }
        }
    }

    /**
     * On the All tab, searchMenuItem is shown and giftMenuItem hidden. Other tabs get the reverse,
     * with giftMenuItem shown only while not unlocked.
     */
    private void updateMenuForTab(int tabIndex) {
        if (tabIndex == TAB_ALL) {
            searchMenuItem.setVisible(true);
            giftMenuItem.setVisible(false);
        } else {
            // Leaving All collapses any expanded search first; collapseSearch does nothing if the
            // search is already iconified.
            collapseSearch();
            searchMenuItem.setVisible(false);
            giftMenuItem.setVisible(!MyApplication.isUnlocked());
        }
    }

    public void refreshPlayLastButton() {

        // Unlike setPlayLastVisible, this calls show and hide without checking isShown.
        if (prefs.getBoolean("play_last_video", false)) {
            String lastPath = prefs.getString("last_video_path", null);
            if (lastPath != null && new File(lastPath).exists()) {
                playLastButton.show();
            } else {
                playLastButton.hide();
                // Example: the preference is true but the file has been deleted. The button is
                // hidden and the preference is cleared, so later setPlayLastVisible calls stay
                // no-ops until something sets it again.
                prefs.edit().putBoolean("play_last_video", false).apply();
            }
        } else {
            playLastButton.hide();
        }
    }
}
