/*
 * Drives the now-playing panel, where a collapsed mini bar and an expanded full player share one
 * layout and cross-fade as the sliding panel moves. It reads and writes the static PlayerState
 * (playlist, current index, pause, shuffle and repeat flags). It sends commands through
 * PlaybackController or as numbered messages on PlaybackService.messageHandler, and it persists
 * toggles to the default SharedPreferences before broadcasting a widget update. A three-page
 * ViewPager2 hosts visualizer, player and song-list children, which are looked up later by their
 * pager tags, so each push to a child is skipped while that child is not attached. The view fields
 * are set only in initViews from onViewCreated, and the public refresh, panel and progress methods
 * dereference them.
 */
package com.gallatra.musicplayer.fragment;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import playback.PlaybackController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.ads.AdsFacade;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.receiver.MusicWidgetProvider;
import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.DepthPageTransformer;
import com.gallatra.musicplayer.view.CircleImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import me.relex.circleindicator.CircleIndicator3;

public class PlaySongFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Argument key read in onCreate; when the fragment is built without arguments, panelExpanded
     * keeps its default of false.
     */
    private static final String PANEL_EXPANDED_KEY = "panelExpanded";
    /**
     * Page positions are 0 for the visualizer, 1 for the player and PAGE_COUNT - 1 = 2 for the
     * song list; the fragment getters rebuild the pager tags from these same constants.
     */
    private static final int PAGE_COUNT = 3;
    /**
     * With page 1 current, a limit of 2 pages on each side covers both neighbours, so all three
     * pages stay created once built and the tag lookups can find them.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;
    private static final int PAGE_VISUALIZER = 0;
    private static final int PAGE_PLAYER = 1;

    private boolean panelExpanded = false;
    /**
     * Snapshot of the unlock status taken at construction; onResume compares it with the live
     * value to notice a change made while the fragment was paused.
     */
    protected final AtomicBoolean premiumState = new AtomicBoolean(MyApplication.isUnlocked());
    private SharedPreferences prefs;

    private ImageView playPauseButton;
    private ImageView playbackPlayPauseButton;

    private TextView songTitle;
    private TextView playbackSongTitle;
    private TextView songArtist;
    private TextView playbackSongArtist;
    private CircleImageView playbackThumbnail;
    private View playbackControlsLayout;
    private View playSongLayout;
    private View songBackground;
    private ProgressBar normalProgressBar;

    private ImageView shuffleButton;
    private ImageView repeatButton;
    private SeekBar durationSeekBar;
    private TextView currentDurationText;
    private TextView durationText;

    /**
     * Total length from the latest updateProgress call (progress[1]); it stays 0 until the first
     * call, so seek-bar time text scales against 0 before then.
     */
    private long songDuration = 0;
    private Animation rotateAnimation;
    /**
     * Kept so onResume can ask the dialog to refresh while it is still added.
     */
    private SleepTimerDialog timerDialog;

    /**
     * Builds page fragments by position for the pager; the page count is fixed at PAGE_COUNT.
     */
    private static class PlaySongPagerAdapter extends FragmentStateAdapter {

        PlaySongPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return PAGE_COUNT;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return switch (position) {
                case PAGE_VISUALIZER -> new VisualizerFragment();
                case PAGE_PLAYER -> PlaybackFragment.newInstance();
                // Constant case label that evaluates to 2, the last page.
                case PAGE_COUNT - 1 -> MusicListFragment.newInstance();
                default -> PlaybackFragment.newInstance();
            };
        }
    }

    // ViewPager2 tags its page fragments as "f" + position
    private VisualizerFragment getVisualizerFragment() {
        // getChildFragmentManager throws when the fragment is not attached, so detached calls
        // return null instead.
        if (!isAdded()) return null;
        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + PAGE_VISUALIZER);
        return fragment instanceof VisualizerFragment ? (VisualizerFragment) fragment : null;
    }

    private void initViews(View view) {
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        var pagerAdapter = new PlaySongPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        viewPager.setPageTransformer(new DepthPageTransformer());

        CircleIndicator3 circleIndicator = view.findViewById(R.id.circle_page_indicator);
        circleIndicator.setViewPager(viewPager);
        // Registering the indicator's observer keeps its dots in step if the adapter reports data
        // changes.
        pagerAdapter.registerAdapterDataObserver(circleIndicator.getAdapterDataObserver());
        // The pager opens on the middle page, with the visualizer page to the left and the list page
        // to the right.
        viewPager.setCurrentItem(PAGE_PLAYER);

        playPauseButton = view.findViewById(R.id.iv_play_pause);
        playbackPlayPauseButton = view.findViewById(R.id.iv_play_pause_playback);

        songTitle = view.findViewById(R.id.song_title);
        playbackSongTitle = view.findViewById(R.id.playback_song_title);
        songArtist = view.findViewById(R.id.song_artist);
        playbackSongArtist = view.findViewById(R.id.playback_song_artist);
        playbackThumbnail = view.findViewById(R.id.playback_song_thumbnail);
        playbackControlsLayout = view.findViewById(R.id.playback_controls_layout);
        playSongLayout = view.findViewById(R.id.play_song_layout);
        songBackground = view.findViewById(R.id.song_background);
        normalProgressBar = view.findViewById(R.id.song_progress_normal);

        shuffleButton = view.findViewById(R.id.iv_shuffle);
        repeatButton = view.findViewById(R.id.iv_repeat);
        durationSeekBar = view.findViewById(R.id.seek_bar_duration);
        currentDurationText = view.findViewById(R.id.text_current_duration);
        durationText = view.findViewById(R.id.text_duration);

        // Selected state is what lets a TextView with marquee ellipsizing in the layout scroll a
        // long title.
        playbackSongTitle.setSelected(true);
        durationSeekBar.setOnSeekBarChangeListener(this);

        view.findViewById(R.id.btn_play_pause).setOnClickListener(this);
        view.findViewById(R.id.btn_play_pause_playback).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_timer).setOnClickListener(this);
        view.findViewById(R.id.btn_next_song).setOnClickListener(this);
        view.findViewById(R.id.btn_pre_song).setOnClickListener(this);
        view.findViewById(R.id.btn_next_song_playback).setOnClickListener(this);
        view.findViewById(R.id.btn_pre_song_playback).setOnClickListener(this);
        view.findViewById(R.id.btn_shuffle).setOnClickListener(this);
        view.findViewById(R.id.btn_repeat).setOnClickListener(this);
        view.findViewById(R.id.ll_playback_control).setOnClickListener(this);

        // Loaded once here; updatePlayPauseState starts it on songBackground while playing and
        // clears it when paused.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate1);

        // At this point the pager pages are usually not yet attached, so the child lookups return
        // null and only this fragment's own views are filled in.
        refreshCurrentSong();
        if (panelExpanded) {
            setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            playSongLayout.setAlpha(0);
        }
        // updateSongInfo already does this when the playlist is non-empty; this call also covers
        // an empty playlist.
        notifyPlayerFragment();
    }

    public static PlaySongFragment newInstance() {
        return new PlaySongFragment();
    }

    public static PlaySongFragment newInstance(boolean panelExpanded) {
        var args = new Bundle();
        args.putBoolean(PANEL_EXPANDED_KEY, panelExpanded);
        var fragment = new PlaySongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void notifyPlayerFragment() {
        PlaybackFragment fragment = getPlayerFragment();
        if (fragment != null) {
            fragment.updateFavoriteIcon();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_playback_control) {
            // Expands only when the host is MainActivity and the playlist has songs; tapping the
            // mini bar with an empty playlist does nothing.
            if (getActivity() instanceof MainActivity && !PlayerState.playlist.isEmpty()) {
                ((MainActivity) getActivity()).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        } else if (id == R.id.btn_pre_song || id == R.id.btn_pre_song_playback) {
            PlaybackController.previous(getActivity());
        } else if (id == R.id.btn_next_song || id == R.id.btn_next_song_playback) {
            PlaybackController.next(getActivity());
        } else if (id == R.id.btn_repeat) {
            toggleRepeat();
        } else if (id == R.id.btn_shuffle) {
            toggleShuffle();
        } else if (id == R.id.btn_play_pause || id == R.id.btn_play_pause_playback) {
            // The same two buttons serve both actions; PlayerState.isPaused picks play or pause at
            // click time.
            if (PlayerState.isPaused) {
                PlaybackController.play(getActivity());
            } else {
                PlaybackController.pause(getActivity());
            }
        } else if (id == R.id.btn_timer) {
            if (getActivity() != null) {
                timerDialog = new SleepTimerDialog();
                timerDialog.show(getActivity().getSupportFragmentManager(), "TimerDialog");
                // Shown right after the dialog, with the unlock status passed along to AdsFacade.
                AdsFacade.showInterstitial(getActivity(), null, MyApplication.isUnlocked());
            }
        } else if (id == R.id.btn_back) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * Cycles through three states using two flags: none → repeatAll (ic_repeat_all) → both
     * (ic_repeat_one) → none. Only the second and third steps message the service. The flags are
     * persisted after every step.
     */
    private void toggleRepeat() {
        if (!PlayerState.repeatAll) {
            PlayerState.repeatAll = true;
            repeatButton.setImageResource(R.drawable.ic_repeat_all);
        } else if (!PlayerState.repeatOne) {
            PlayerState.repeatOne = true;
            repeatButton.setImageResource(R.drawable.ic_repeat_one);
            PlaybackService.messageHandler.sendMessage(PlaybackService.messageHandler.obtainMessage(10, Boolean.TRUE));
        } else {
            PlayerState.repeatAll = false;
            PlayerState.repeatOne = false;
            repeatButton.setImageResource(R.drawable.ic_non_repeat);
            PlaybackService.messageHandler.sendMessage(PlaybackService.messageHandler.obtainMessage(10, Boolean.FALSE));
        }
        // Both flags are written together so a later read restores the same step of the cycle.
        var edit = prefs.edit();
        edit.putBoolean("pref_repeat_one", PlayerState.repeatOne);
        edit.putBoolean("pref_repeat_all", PlayerState.repeatAll);
        edit.apply();
        updateWidgets();
    }

    private void toggleShuffle() {
        // Flip, persist, then reshuffle the order; the icon and widgets are updated afterwards so
        // they read the new flag.
        PlayerState.shuffle = !PlayerState.shuffle;
        prefs.edit().putBoolean("pref_shuffle", PlayerState.shuffle).apply();
        PlayerState.reshuffle();
        updateShuffleIcon();
        updateWidgets();
    }

    /**
     * Mirrors the pause flag onto both the full and mini buttons, runs the background rotation
     * only while playing, and tells the player page to pause or resume its own rotation.
     */
    private void updatePlayPauseState() {
        if (PlayerState.isPaused) {
            playPauseButton.setImageResource(R.drawable.ic_pause);
            playbackPlayPauseButton.setImageResource(R.drawable.ic_pause);
            songBackground.clearAnimation();
        } else {
            playPauseButton.setImageResource(R.drawable.ic_play);
            playbackPlayPauseButton.setImageResource(R.drawable.ic_play);
            songBackground.startAnimation(rotateAnimation);
        }
        PlaybackFragment playerFragment = getPlayerFragment();
        if (playerFragment != null) {
            playerFragment.setRotationPaused(PlayerState.isPaused);
        }
    }

    private void updateSongInfo() {
        // Runs only when the playlist is non-empty and the index is below its size; otherwise
        // every view keeps the previous song. An index of -1 is reset to 0, the first song's id
        // becomes current, and the service is started with action_init_player.
        if (!PlayerState.playlist.isEmpty() && PlayerState.currentIndex < PlayerState.playlist.size()) {
            if (PlayerState.currentIndex < 0) {
                PlayerState.currentIndex = 0;
                PlayerState.currentSongId = PlayerState.playlist.get(PlayerState.currentIndex).getId();
                var startIntent = new Intent(getActivity(), PlaybackService.class);
                startIntent.setAction("action_init_player");
                requireActivity().startService(startIntent);
            }
            var song = PlayerState.playlist.get(PlayerState.currentIndex);
            songTitle.setText(song.getTitle());
            playbackSongTitle.setText(song.getTitle());
            songArtist.setText(song.getArtist());
            playbackSongArtist.setText(song.getArtist());

            var playerFragment = getPlayerFragment();
            // On API 29 and below Glide skips both the disk and the memory cache, so album art is
            // decoded from the URI on each call; later versions use default caching.
            RequestOptions requestOptions = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) ?
                    new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true) :
                    new RequestOptions();

            Glide.with(this)
                    .asBitmap()
                    .load(MediaStoreHelper.albumArtUri(song.getAlbumId()))
                    .apply(requestOptions)
                    .into(new CustomTarget<Bitmap>() {
                // playerFragment was looked up before the request started, so these callbacks
                // update whichever player page existed at that time.
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    playbackThumbnail.setVisibility(View.VISIBLE);
                    playbackThumbnail.setImageBitmap(resource);
                    if (playerFragment != null) {
                        playerFragment.setThumbnail(resource);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // On failure the mini thumbnail is hidden and the player page is given null
                    // rather than left showing the previous song's art.
                    playbackThumbnail.setVisibility(View.GONE);
                    if (playerFragment != null) {
                        playerFragment.setThumbnail(null);
                    }
                }
            });

            // Runs after the text is set and while the image loads, so the buttons, favourite icon
            // and shuffle icon match the new song at once.
            updatePlayPauseState();
            notifyPlayerFragment();
            updateShuffleIcon();
        }
    }

    /**
     * Collects the ids of every placed MusicWidgetProvider widget and broadcasts
     * ACTION_APPWIDGET_UPDATE to them; the whole step is skipped when the fragment has no context.
     */
    private void updateWidgets() {
        if (getContext() != null) {
            ComponentName thisWidget = new ComponentName(getContext(), MusicWidgetProvider.class);
            int[] widgetIds = AppWidgetManager.getInstance(getContext()).getAppWidgetIds(thisWidget);
            Intent updateIntent = new Intent(getContext(), MusicWidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            requireActivity().sendBroadcast(updateIntent);
        }
    }

    private void updateRepeatIcon() {
        // Repeat-one requires both flags, matching the cycle in toggleRepeat. repeatOne alone
        // shows the non-repeat icon.
        if (PlayerState.repeatOne && PlayerState.repeatAll) {
            repeatButton.setImageResource(R.drawable.ic_repeat_one);
        } else if (PlayerState.repeatAll) {
            repeatButton.setImageResource(R.drawable.ic_repeat_all);
        } else {
            repeatButton.setImageResource(R.drawable.ic_non_repeat);
        }
    }

    private void updateShuffleIcon() {
        if (PlayerState.shuffle) {
            shuffleButton.setImageResource(R.drawable.ic_shuffle);
        } else {
            shuffleButton.setImageResource(R.drawable.ic_non_shuffle);
        }
    }

    @Nullable
    private MusicListFragment getSongListFragment() {
        if (!isAdded()) return null;
        // The list page is the last pager position, so its tag is "f2".
        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + (PAGE_COUNT - 1));
        return fragment instanceof MusicListFragment ? (MusicListFragment) fragment : null;
    }

    private PlaybackFragment getPlayerFragment() {
        if (!isAdded()) return null;
        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + PAGE_PLAYER);
        return fragment instanceof PlaybackFragment ? (PlaybackFragment) fragment : null;
    }

    /**
     * Any state other than EXPANDED or COLLAPSED leaves both layouts as they are.
     */
    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
            playbackControlsLayout.setAlpha(0.0f);
            // GONE keeps the hidden mini controls from taking touches over the full player;
            // onPanelSlide makes them visible again as soon as the panel moves.
            playbackControlsLayout.setVisibility(View.GONE);
            playSongLayout.setAlpha(1.0f);
        } else if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            playbackControlsLayout.setAlpha(1.0f);
            playSongLayout.setAlpha(0.0f);
        }
    }

    /**
     * slideOffset runs from 0, collapsed, to 1, expanded. The two layouts cross-fade:
     * at 0.25 the mini controls have alpha 0.75 and the full player 0.25.
     */
    public void onPanelSlide(float slideOffset) {
        // Undoes the GONE set by setPanelState(EXPANDED); otherwise the fade back toward collapsed
        // would not show.
        if (playbackControlsLayout.getVisibility() == View.GONE) {
            playbackControlsLayout.setVisibility(View.VISIBLE);
        }
        playbackControlsLayout.setAlpha(1.0f - slideOffset);
        playSongLayout.setAlpha(slideOffset);
    }

    /**
     * Updates the song views, then has the list page rebuild its contents through refreshList.
     */
    public void refreshCurrentSong() {
        updateSongInfo();
        MusicListFragment fragment = getSongListFragment();
        if (fragment != null) {
            fragment.refreshList();
        }
    }

    /**
     * Same song update as refreshCurrentSong, but the list page is only told that playback changed
     * instead of being rebuilt.
     */
    public void refreshSongAndList() {
        updateSongInfo();
        MusicListFragment fragment = getSongListFragment();
        if (fragment != null) {
            fragment.notifyPlaybackChanged();
        }
    }

    /**
     * progress[0] is the elapsed time and progress[1] the total, so the array needs at least two
     * elements; the single percent from AppUtils drives both the seek bar and the thin progress
     * bar.
     */
    public void updateProgress(final long[] progress) {
        songDuration = progress[1];
        currentDurationText.setText(AppUtils.formatElapsed(progress[0]));
        durationText.setText(AppUtils.formatElapsed(progress[1]));
        int percent = AppUtils.getProgressPercent(progress[0], songDuration);
        durationSeekBar.setProgress(percent);
        normalProgressBar.setProgress(percent);
    }

    /**
     * Scrolls the list page to the playing song, then re-syncs the play, shuffle and repeat icons
     * with PlayerState.
     */
    public void onPlaybackUpdated() {
        MusicListFragment songFragment = getSongListFragment();
        if (songFragment != null) {
            songFragment.scrollToPlayingSong();
        }
        updatePlayPauseState();
        updateShuffleIcon();
        updateRepeatIcon();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment comes from the no-argument newInstance.
        if (getArguments() != null) {
            panelExpanded = getArguments().getBoolean(PANEL_EXPANDED_KEY);
        }
        // Loaded here, before the view exists, because the toggle handlers write to prefs.
        prefs = AppUtils.getDefaultPrefs(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_song, container, false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also fires for programmatic changes such as updateProgress's setProgress, so the text is
        // recomputed from the bar's percent and songDuration whatever fromUser says.
        currentDurationText.setText(AppUtils.formatElapsed(AppUtils.scaleByPercent(seekBar.getProgress(), (int) songDuration)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed only on a change to unlocked; a change to locked just updates the
        // snapshot.
        if (premiumState.get() != MyApplication.isUnlocked()) {
            premiumState.set(MyApplication.isUnlocked());
            if (MyApplication.isUnlocked()) {
                MusicListFragment musicListFragment = getSongListFragment();
                if (musicListFragment != null) {
                    musicListFragment.refreshList();
                }
            }
        }
        updateShuffleIcon();
        updateRepeatIcon();
        // The visualizer is attached again on every resume, provided its page exists.
        VisualizerFragment visualizerFragment = getVisualizerFragment();
        if (visualizerFragment != null) {
            visualizerFragment.attachVisualizer();
        }
        if (timerDialog != null && timerDialog.isAdded()) {
            timerDialog.refreshState();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Message 8 carries the bar's current percent as arg1 and is sent only while the service
        // runs without a play error.
        if (!PlaybackService.hasPlayError && PlaybackService.isRunning) {
            PlaybackService.messageHandler.sendMessage(PlaybackService.messageHandler.obtainMessage(8, durationSeekBar.getProgress(), 0));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!PlaybackService.hasPlayError) {
            if (PlaybackService.isRunning) {
                // Message 7 sends the released position as arg1; the time text below is updated
                // even when the service is not running, as long as there is no play error.
                PlaybackService.messageHandler.sendMessage(PlaybackService.messageHandler.obtainMessage(7, durationSeekBar.getProgress(), 0));
            }
            currentDurationText.setText(AppUtils.formatElapsed(AppUtils.scaleByPercent(durationSeekBar.getProgress(), (int) songDuration)));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after onCreate, so panelExpanded and prefs are already set when it reads
        // them.
        initViews(view);
    }

    /**
     * Removes the song from the list page. It does nothing when the playlist is empty or the list
     * page does not exist.
     */
    public void removeSong(final Song song) {
        if (!PlayerState.playlist.isEmpty()) {
            MusicListFragment fragment = getSongListFragment();
            if (fragment != null) {
                fragment.removeSong(song);
            }
        }
    }
}
