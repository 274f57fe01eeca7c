/*
 * Music home screen: a toolbar with drawer, search and premium actions above a six-page ViewPager2
 * whose tab labels come from getPageTitle. MusicPagerAdapter builds each page lazily. The public
 * refresh, invalidate, update and remove methods find an existing page in the child fragment
 * manager by its tag. They forward the call only when that page exists and has the expected type,
 * so calls for pages not created yet do nothing. While stopped, the fragment keeps the activity's
 * drawer locked closed. On start it unlocks the drawer, unless the activity's panel is expanded.
 */
package com.gallatra.musicplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.activity.PremiumActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.Analytics;
import com.gallatra.musicplayer.utils.DepthPageTransformer;

public class HomeMusicFragment extends Fragment {

    private ViewPager2 viewPager;
    /**
     * Null when the host is not MainActivity; drawer calls are then skipped.
     */
    private MainActivity mainActivity = null;

    /**
     * Static so it needs only a Context. Any position without a case, such as TAB_EXTRA_MUSIC (6),
     * falls back to the all-music title.
     */
    public static CharSequence getPageTitle(Context context, int position) {
        switch (position) {
            case MusicPagerAdapter.TAB_ALL_MUSIC:
                return context.getString(R.string.title_all_musics);
            case MusicPagerAdapter.TAB_HISTORY_MUSIC:
                return context.getString(R.string.history);
            case MusicPagerAdapter.TAB_FAVORITES:
                return context.getString(R.string.title_all_favorites);
            case MusicPagerAdapter.TAB_ALBUMS:
                return context.getString(R.string.albums);
            case MusicPagerAdapter.TAB_ARTISTS:
                return context.getString(R.string.artists);
            case MusicPagerAdapter.TAB_PLAYLISTS:
                return context.getString(R.string.playlists);
            default:
                return context.getString(R.string.title_all_musics);
        }
    }

    // FragmentStateAdapter tags its pages with "f" + position
    private Fragment getPageFragment(int position) {
        return getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private void setupToolbarAndVip(View view) {
        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        View btnVip = view.findViewById(R.id.btn_vip);
        btnVip.setOnClickListener(this::onVipClicked);
        // The shake animation is started once, when the view is set up.
        btnVip.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.animation_shake));
    }

    private void onNavigationClicked(View v) {
        if (mainActivity != null) {
            mainActivity.openDrawer();
        }
    }

    /**
     * Returns true only for search, telling the toolbar the click was handled; other items are
     * left unhandled.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            showFragment(SearchFragment.newInstance());
            return true;
        }
        return false;
    }

    private void onVipClicked(View v) {
        startActivity(new Intent(getContext(), PremiumActivity.class));
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(getPageTitle(getContext(), position));
    }

    public static HomeMusicFragment newInstance() {
        return new HomeMusicFragment();
    }

    /**
     * Replaces the activity-level content_layout container, not this fragment's pager. Adding it
     * to the back stack lets Back return to this screen. Nothing happens while the fragment is
     * detached.
     */
    private void showFragment(Fragment fragment) {
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_layout, fragment)
                    .addToBackStack(null).commit();
        }
    }

    private void setupViewPager(View view) {
        TabLayout tabs = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        MusicPagerAdapter musicPagerAdapter = new MusicPagerAdapter(this);
        viewPager.setAdapter(musicPagerAdapter);
        // Keeps one page alive on each side of the current one; pages further away may be
        // destroyed, and their lookups then return null.
        viewPager.setOffscreenPageLimit(1);
        // The mediator calls configureTab for each position; attach needs the adapter to be set
        // already, so this must follow setAdapter.
        new com.google.android.material.tabs.TabLayoutMediator(tabs, viewPager, this::configureTab).attach();

        viewPager.setPageTransformer(new DepthPageTransformer());
    }

    /**
     * Covers only the three song-list tabs; the album, artist and playlist pages are not touched.
     */
    public void refreshAllTabs() {
        refreshTab(MusicPagerAdapter.TAB_ALL_MUSIC);
        refreshTab(MusicPagerAdapter.TAB_FAVORITES);
        refreshTab(MusicPagerAdapter.TAB_HISTORY_MUSIC);
    }

    public void refreshTab(int index) {
        Fragment fragment = getPageFragment(index);
        // Non-song pages, and pages not created yet, are skipped.
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).refreshOrScrollToPlaying();
        }
    }

    public void invalidateAllTabs() {
        invalidateTab(MusicPagerAdapter.TAB_ALL_MUSIC);
        invalidateTab(MusicPagerAdapter.TAB_FAVORITES);
        invalidateTab(MusicPagerAdapter.TAB_HISTORY_MUSIC);
    }

    public void invalidateTab(int index) {
        Fragment fragment = getPageFragment(index);
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).scrollToPlayingSong();
        }
    }

    public void invalidateCurrentTab() {
        // Uses viewPager, so this may be called only after onViewCreated has run setupViewPager.
        Fragment currentFragment = getPageFragment(viewPager.getCurrentItem());
        if (currentFragment instanceof SongListFragment) {
            ((SongListFragment) currentFragment).loadSongs();
        }
    }

    public void updateSongInAllTabs(Song song, boolean isDeleted) {
        updateSongInTab(song, isDeleted, MusicPagerAdapter.TAB_ALL_MUSIC);
        updateSongInTab(song, isDeleted, MusicPagerAdapter.TAB_FAVORITES);
        updateSongInTab(song, isDeleted, MusicPagerAdapter.TAB_HISTORY_MUSIC);
    }

    public void updateSongInTab(Song song, boolean isDeleted, int tabIndex) {
        Fragment fragment = getPageFragment(tabIndex);
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).onSongChanged(song, isDeleted);
        }
    }

    public void refreshAllSongsTab() {
        Fragment fragment = getPageFragment(MusicPagerAdapter.TAB_ALL_MUSIC);
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).loadSongs();
        }
    }

    public void refreshFavoritesTab() {
        Fragment fragment = getPageFragment(MusicPagerAdapter.TAB_FAVORITES);
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).loadSongs();
        }
    }

    /**
     * The playlists page reloads through startLoading rather than loadSongs.
     */
    public void refreshPlaylistsTab() {
        startPlaylistLoading();
    }

    public void refreshHistoryTab() {
        Fragment fragment = getPageFragment(MusicPagerAdapter.TAB_HISTORY_MUSIC);
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).loadSongs();
        }
    }

    public void startPlaylistLoading() {
        Fragment fragment = getPageFragment(MusicPagerAdapter.TAB_PLAYLISTS);
        // The type check also covers the case where the page has not been created yet.
        if (fragment instanceof PlaylistListFragment) {
            ((PlaylistListFragment) fragment).startLoading();
        }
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
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mainActivity != null) {
            // With the panel expanded, the drawer's current lock mode is left unchanged.
            if (mainActivity.isPanelExpanded) {
                return;
            }
            mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        }
    }

    @Override
    public void onStop() {
        if (mainActivity != null) {
            // Locks the drawer closed so it cannot be swiped open while this screen is not
            // visible.
            mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbarAndVip(view);
        setupViewPager(view);

        Analytics.logEvent("on_screen_home_music");
    }

    public void removeSongFromTabs(Song song) {
        removeSongFromTab(song, MusicPagerAdapter.TAB_ALL_MUSIC);
        removeSongFromTab(song, MusicPagerAdapter.TAB_FAVORITES);
        removeSongFromTab(song, MusicPagerAdapter.TAB_HISTORY_MUSIC);
    }

    public void removeSongFromTab(Song song, int tabIndex) {
        Fragment fragment = getPageFragment(tabIndex);
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).removeSongFromAdapter(song);
        }
    }

    /**
     * An inner (non-static) class because createFragment calls the outer fragment's getString.
     */
    public class MusicPagerAdapter extends FragmentStateAdapter {

        static final int TAB_ALL_MUSIC = 0;
        static final int TAB_ALBUMS = 1;
        static final int TAB_ARTISTS = 2;
        static final int TAB_PLAYLISTS = 3;
        static final int TAB_FAVORITES = 4;
        static final int TAB_HISTORY_MUSIC = 5;
        static final int TAB_EXTRA_MUSIC = 6;

        MusicPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // Positions 0 through 5, matching TAB_ALL_MUSIC through TAB_HISTORY_MUSIC.
            return 6;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each analytics event is logged when its page fragment is created, not each time the
            // page is shown.
            switch (position) {
                case TAB_ALL_MUSIC:
                    Analytics.logEvent("on_screen_all_music");
                    return SongListFragment.newInstance(7,
                            getString(R.string.title_all_musics), -1L);
                case TAB_FAVORITES:
                    Analytics.logEvent("on_screen_favorites");
                    return SongListFragment.newInstance(1,
                            getString(R.string.title_all_favorites), -3L);
                case TAB_HISTORY_MUSIC:
                    Analytics.logEvent("on_screen_history");
                    return SongListFragment.newInstance(2,
                            getString(R.string.title_all_history), -2L);
                case TAB_ALBUMS:
                    Analytics.logEvent("on_screen_albums");
                    return AlbumListFragment.newInstance();
                case TAB_ARTISTS:
                    Analytics.logEvent("on_screen_artists");
                    return ArtistListFragment.newInstance();
                case TAB_PLAYLISTS:
                    Analytics.logEvent("on_screen_playlist");
                    return PlaylistListFragment.newInstance();
                default:
                    return null;
            }
        }
    }
}
