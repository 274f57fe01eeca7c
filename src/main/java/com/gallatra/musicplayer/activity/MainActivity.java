/*
 * Runs the app's main screen: a navigation drawer, a content area that swaps between music, video,
 * converter and settings fragments, and a sliding-up panel that holds the PlaySongFragment
 * playback controls. Other components reach it through the static sHandler and through public
 * methods. Both route each change to the panel fragment and to whichever fragment currently fills
 * content_layout. onCreate builds the views in a fixed order (drawer, preferences, panel, then the
 * home fragment), then creates the handler and counts media on an IO thread before showing the
 * counts on the main thread. Between onStart and onStop the activity stays bound to
 * PlaybackService, and it keeps three counters behind the drawer's count labels, which are
 * adjusted as songs are edited, deleted or converted.
 */
package com.gallatra.musicplayer.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bsoft.core.f_2;
import com.bsoft.core.m_2;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.StartupHelper;
import com.gallatra.musicplayer.ads.AdPosition;
import com.gallatra.musicplayer.ads.AdsFacade;
import com.gallatra.musicplayer.fragment.ConverterFragment;
import com.gallatra.musicplayer.fragment.ExitAppFragment;
import com.gallatra.musicplayer.fragment.HomeMusicFragment;
import com.gallatra.musicplayer.fragment.HomeVideoFragment;
import com.gallatra.musicplayer.fragment.PlaySongFragment;
import com.gallatra.musicplayer.fragment.PlaylistDetailFragment;
import com.gallatra.musicplayer.fragment.SearchFragment;
import com.gallatra.musicplayer.fragment.SettingsFragment;
import com.gallatra.musicplayer.fragment.SongListDetailFragment;
import com.gallatra.musicplayer.fragment.VideoInfoFragment;
import com.gallatra.musicplayer.fragment.VideoListFragment;
import com.gallatra.musicplayer.iap.BillingManager;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.utils.AppUpdateHelper;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.Analytics;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.VideoUtils;
import com.gallatra.ringdroid.RingdroidEditActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import io.reactivex.rxjava3.core.Observable;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent action that asks for the music layout with the player panel already expanded. Both
     * setupSlidingPanel and setupViews check it.
     */
    public static final String ACTION_EXPANDED_PANEL = "action_expanded_panel";
    public static boolean videoHistoryChanged = false;
    /**
     * Set to true in onCreate. Nothing in this class sets it back to false.
     */
    public static AtomicBoolean isCreated = new AtomicBoolean(false);
    private DrawerLayout drawerLayout;
    private TextView totalVideosText;
    private TextView totalMusicText;
    private TextView totalConvertText;
    private FrameLayout adBannerLayout;
    private SlidingUpPanelLayout slidingLayout;
    private boolean isServiceBound = false;
    /**
     * Tracks whether the panel is expanded. setupSlidingPanel sets it for the initial expanded
     * case, and the panel slide listener keeps it in step afterwards.
     */
    public boolean isPanelExpanded = false;
    /**
     * Created in setupSlidingPanel. Most methods below call it without a null check, so they rely
     * on setupViews having run in onCreate first.
     */
    private PlaySongFragment panelFragment;
    private com.bsoft.core.f_2 exitDialog;
    /**
     * The three counters feed the drawer labels in the "(%02d)" format, so 7 shows as "(07)" and
     * 123 as "(123)". Most updaters show a value of zero or below as "(0)".
     */
    private int videoCount = 0;
    private int musicCount = 0;
    private int convertCount = 0;
    /**
     * Null until onServiceConnected delivers the service.
     */
    private PlaybackService playbackService;
    private SharedPreferences preferences;
    /**
     * Holds the background count load so onDestroy can dispose it, which stops the callbacks from
     * writing to views after the activity is gone.
     */
    private io.reactivex.rxjava3.disposables.Disposable loadDisposable;

    /**
     * Created in onCreate and set to null in onDestroy, so code that posts to it must check for
     * null first.
     */
    public static ActivityHandler sHandler = null;
    /**
     * Holds the activity only through a WeakReference, so the static sHandler does not keep a
     * destroyed activity alive. Once the activity is collected, every case below drops its
     * message.
     */
    public static class ActivityHandler extends Handler {
        WeakReference<MainActivity> activityRef;
        ActivityHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message message) {
            // Codes 12 and 13 both refresh the current fragment, 11 forwards the whole message,
            // and 14 expects a long[] {elapsed, duration} in obj. Any other code is ignored.
            MainActivity activity = activityRef.get();
            switch (message.what) {
                case 14: {
                    if (activity != null) {
                        activity.updateProgress((long[]) message.obj);
                    }
                    return;
                }
                case 12: {
                    if (activity != null) {
                        activity.refreshCurrentFragment();
                    }
                    return;
                }
                case 11: {
                    if (activity != null) {
                        activity.dispatchMessage(message);
                    }
                    return;
                }
                case 13: {
                    if (activity != null) {
                        activity.refreshCurrentFragment();
                    }
                    return;
                }
            }
        }
    }

    // Service Bindings
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
            // The cast requires PlaybackService to return a PlaybackBinder from onBind.
            PlaybackService.PlaybackBinder binder = (PlaybackService.PlaybackBinder) serviceBinder;
            playbackService = binder.getService();
            // onStart has usually already set this flag from bindService's return value, so this
            // assignment only confirms it.
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After this callback the flag is false, so onStop skips unbindService.
            // playbackService keeps its last value.
            isServiceBound = false;
        }
    };

    /**
     * Replaces the content without adding a back stack entry. It restores the panel's collapsed
     * height so the mini player shows, and shows the settings entry.
     */
    private void showMusicLayout() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, HomeMusicFragment.newInstance())
                .commit();
        slidingLayout.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.playback_control_height));
        findViewById(R.id.fake_playback_control).setVisibility(View.VISIBLE);
        findViewById(R.id.nav_setting).setVisibility(View.VISIBLE);
    }

    private void showVideoLayout() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, HomeVideoFragment.newInstance())
                .commit();
        // A panel height of zero hides the collapsed player entirely while the video home is
        // shown.
        slidingLayout.setPanelHeight(0);
        findViewById(R.id.fake_playback_control).setVisibility(View.GONE);
        findViewById(R.id.nav_setting).setVisibility(View.GONE);
    }

    /**
     * Handles code 11 from sHandler. A non-null msg.obj is treated as a Song and removed from the
     * music tabs, while a null obj triggers a full tab refresh. The other fragment types receive
     * the raw message.
     */
    private void dispatchMessage(Message msg) {
        // The isAdded check matters because the panel fragment's transaction is committed
        // asynchronously, so it may not be attached when the first message arrives.
        if (panelFragment.isAdded()) {
            panelFragment.refreshSongAndList();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (fragment instanceof HomeMusicFragment) {
            if (msg.obj != null) {
                ((HomeMusicFragment) fragment).removeSongFromTabs((Song) msg.obj);
            } else {
                ((HomeMusicFragment) fragment).refreshAllTabs();
            }
        } else if (fragment instanceof SongListDetailFragment) {
            ((SongListDetailFragment) fragment).handleSongMessage(msg);
        } else if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).onSongRemovedMessage(msg);
        } else if (fragment instanceof ConverterFragment) {
            ((ConverterFragment) fragment).handleSongMessage(msg);
        }
    }

    private void updateProgress(long[] progress) {
        panelFragment.updateProgress(progress);
    }

    /**
     * Shared by codes 12 and 13. It updates the panel first, then either invalidates the music
     * tabs or scrolls the current list to the playing song.
     */
    private void refreshCurrentFragment() {
        panelFragment.onPlaybackUpdated();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (fragment instanceof HomeMusicFragment) {
            ((HomeMusicFragment) fragment).invalidateAllTabs();
        } else if (fragment instanceof SongListDetailFragment) {
            ((SongListDetailFragment) fragment).scrollToPlayingSong();
        } else if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).scrollToPlayingSong();
        } else if (fragment instanceof ConverterFragment) {
            ((ConverterFragment) fragment).scrollToPlayingSong();
        }
    }

    //===================== SETUPS ============================

    private void loadPreferences() {
        // setupViews runs this before setupSlidingPanel, so the static PlayerState flags are
        // already set when the panel fragment is created. Each flag defaults to false when no
        // preference is saved.
        PlayerState.shuffle = preferences.getBoolean("pref_shuffle", false);
        PlayerState.repeatOne = preferences.getBoolean("pref_repeat_one", false);
        PlayerState.repeatAll = preferences.getBoolean("pref_repeat_all", false);
    }

    /**
     * Sets up the navigation drawer and its menu items.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // Both overrides only call super. The toggle is used here purely as a drawer listener.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        totalVideosText = findViewById(R.id.tv_total_videos);
        totalMusicText = findViewById(R.id.tv_total_musics);
        totalConvertText = findViewById(R.id.tv_total_mp3_convert);

        findViewById(R.id.nav_setting).setOnClickListener(this);
        findViewById(R.id.nav_feedback).setOnClickListener(this);
        findViewById(R.id.nav_info).setOnClickListener(this);
        findViewById(R.id.nav_video).setOnClickListener(this);
        findViewById(R.id.nav_music).setOnClickListener(this);
        findViewById(R.id.nav_mp3_convert).setOnClickListener(this);
        // Depending on what m_2.h returns for that package name, the pro entry is either hidden or
        // wired to onClick.
        if (m_2.h("com.recorder.music.bstech.videoplayer.pro", this)) {
            findViewById(R.id.nav_pro).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nav_pro).setOnClickListener(this);
        }
    }

    private void setupSlidingPanel() {
        slidingLayout = findViewById(R.id.sliding_layout);
        // The panel opens expanded only when the expand action arrives and a song is actually
        // queued. For example, the action with an empty playlist, or with currentIndex still -1,
        // gives a normal collapsed panel.
        if (getIntent() != null && ACTION_EXPANDED_PANEL.equals(getIntent().getAction())) {
            if (!PlayerState.playlist.isEmpty() && PlayerState.currentIndex != -1) {
                slidingLayout.setPanelState(PanelState.EXPANDED);
                // The drawer is locked closed while the full player covers the screen, matching
                // what the slide listener does on later expansions.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                panelFragment = PlaySongFragment.newInstance(true);
                isPanelExpanded = true;
            } else panelFragment = PlaySongFragment.newInstance();
        } else panelFragment = PlaySongFragment.newInstance();

        // The panel fragment goes into dragView, the panel's own container, separate from
        // content_layout.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dragView, panelFragment)
                .commit();

        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                panelFragment.onPanelSlide(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // An expanded panel locks the drawer. Any other state unlocks it, except when a
                // SongListDetailFragment fills the content area; in that case the current lock
                // mode is left as it is.
                if (newState == PanelState.EXPANDED) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    isPanelExpanded = true;
                } else {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
                    if (!(fragment instanceof SongListDetailFragment))
                        setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    isPanelExpanded = false;
                }
                // Every state change is passed on to the panel fragment after the drawer lock and
                // the flag are updated.
                panelFragment.setPanelState(newState);
            }
        });
    }

    private void setupViews() {
        setupDrawer();
        loadPreferences();
        setupSlidingPanel();

        adBannerLayout = findViewById(R.id.admob_banner);
        // Example: pref_playing_type 1 gives the music home, 0 with no special action gives the
        // video home, and any value together with the expand action gives the music home.
        if (preferences.getInt("pref_playing_type", 0) != 1 &&
                (getIntent() == null || !ACTION_EXPANDED_PANEL.equals(getIntent().getAction()))) {
            showVideoLayout();
        } else {
            showMusicLayout();
        }
    }

    /**
     * Called through resultLauncher when the editor returns. Only RESULT_OK refreshes the current
     * list. The search check is a separate if, so a SearchFragment reloads even when neither
     * earlier branch matched.
     */
    private void onSongEdited(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
            if (fragment instanceof SongListDetailFragment) {
                ((SongListDetailFragment) fragment).reloadSongList();
            } else if (fragment instanceof HomeMusicFragment) {
                ((HomeMusicFragment) fragment).invalidateCurrentTab();
            }
            if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).reloadSongs();
            }
            // A successful edit adds one to the music count, for example 9 becomes "(10)".
            totalMusicText.setText(++musicCount <= 0 ? "(0)" :
                    String.format(Locale.getDefault(), "(%02d)", musicCount));
        }
    }
    /**
     * Registered while the field is initialized, which runs before onCreate, because the Activity
     * Result API requires registration before the activity is started.
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    this::onSongEdited);

    /**
     * Runs on an IO scheduler and only writes the three fields, which showCounts then reads on the
     * main thread. It returns true because fromCallable needs a non-null value to emit.
     */
    private Boolean loadCounts() throws Exception {
        videoCount = VideoUtils.countVideos(this);
        musicCount = MediaStoreHelper.countAudioFiles(this);
        convertCount = MediaStoreHelper.countVideoConverterSongs(this);
        return true;
    }

    private void showCounts(Boolean isCheck) throws Throwable {
        // Unlike the increment and decrement helpers, this method maps only an exact zero to
        // "(0)".
        totalVideosText.setText(videoCount == 0 ? "(0)" : String.format(Locale.getDefault(), "(%02d)", videoCount));
        totalMusicText.setText(musicCount == 0 ? "(0)" : String.format(Locale.getDefault(), "(%02d)", musicCount));
        totalConvertText.setText(convertCount == 0 ? "(0)" :
                String.format(Locale.getDefault(), "(%02d)", convertCount));
    }

    /**
     * Runs if any of the three queries throws. All labels fall back to "(0)", while any counter
     * already assigned in loadCounts keeps its value.
     */
    private void showCountsError(Throwable e) throws Throwable {
        totalVideosText.setText("(0)");
        totalMusicText.setText("(0)");
        totalConvertText.setText("(0)");
    }

    //==================END SETUPS==================

    //==================START EXTERNAL==================

    /**
     * Opens the Ringdroid editor for the given song.
     *
     * @param song song to edit
     */
    public void openRingdroidEditor(Song song) {
        // Pauses the music first when it is playing.
        if (!PlayerState.isPaused)
            playback.PlaybackController.pause(this);
        // The path, title and id travel as extras. The edit result comes back through
        // resultLauncher to onSongEdited.
        Intent intent = new Intent(this, RingdroidEditActivity.class);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("file_path", song.getPath());
        intent.putExtra("file_title", song.getTitle());
        intent.putExtra("song_id", song.getId());
        resultLauncher.launch(intent);
        // The interstitial is requested right after the editor is launched. showInterstitialAd
        // skips it once the app is unlocked.
        showInterstitialAd();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void collapsePanel() {
        slidingLayout.setPanelState(PanelState.COLLAPSED);
    }

    /**
     * Only a HomeMusicFragment or a PlaylistDetailFragment in the content area reacts. With any
     * other fragment this does nothing.
     */
    public void refreshPlaylists() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (fragment instanceof HomeMusicFragment) ((HomeMusicFragment) fragment).refreshPlaylistsTab();
        else if (fragment instanceof PlaylistDetailFragment) ((PlaylistDetailFragment) fragment).refreshPlaylist();
    }

    public void updatePlaybackView() {
        panelFragment.refreshCurrentSong();
    }

    /**
     * Refreshes the panel's song first, then passes the song and its deleted flag to whichever
     * list fragment is shown, so both show the same state.
     */
    public void notifySongChanged(Song song, boolean isDeleted) {
        panelFragment.refreshCurrentSong();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (fragment instanceof SongListDetailFragment) {
            ((SongListDetailFragment) fragment).updateSongState(song, isDeleted);
        } else if (fragment instanceof HomeMusicFragment) {
            ((HomeMusicFragment) fragment).updateSongInAllTabs(song, isDeleted);
        } else if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).onSongUpdated(song, isDeleted);
        } else if (fragment instanceof ConverterFragment) {
            ((ConverterFragment) fragment).applySongChange(song, isDeleted);
        }
    }

    public void refreshFavorites() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (fragment instanceof HomeMusicFragment) ((HomeMusicFragment) fragment).refreshFavoritesTab();
    }

    /**
     * Uses the same panel height and visibility settings as showMusicLayout, but builds the
     * fragment with new instead of newInstance and also shows an interstitial.
     */
    public void showConverterFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, new ConverterFragment())
                .commit();
        slidingLayout.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.playback_control_height));
        findViewById(R.id.fake_playback_control).setVisibility(View.VISIBLE);
        findViewById(R.id.nav_setting).setVisibility(View.VISIBLE);
        showInterstitialAd();
    }

    public void setDrawerLockMode(int mode) {
        drawerLayout.setDrawerLockMode(mode);
    }

    public void setPanelState(PanelState panelState) {
        slidingLayout.setPanelState(panelState);
    }

    public void showInterstitialAd() {
        // Because of this early return, the third argument passed to showInterstitial below is
        // always false.
        if (MyApplication.isUnlocked()) return;
        AdsFacade.showInterstitial(this, null,MyApplication.isUnlocked());
    }

    //===================== SCREEN FLOW =======================

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the language preference is read from newBase,
        // with the system language as the default. Setting both the locale and the layout
        // direction means, for example, that "ar" also flips layouts to right-to-left.
        String languageCode = AppUtils.getDefaultPrefs(newBase).getString("pref_language", Locale.getDefault().getLanguage());
        Locale newLocale = new Locale(languageCode.toLowerCase());
        Locale.setDefault(newLocale);
        Configuration config = newBase.getResources().getConfiguration();
        config.setLocale(newLocale);
        config.setLayoutDirection(newLocale);
        Context newContext = newBase.createConfigurationContext(config);
        super.attachBaseContext(newContext);
    }

    /**
     * Counters are not clamped. A music count of 0 becomes -1 and still shows "(0)", and the next
     * increment shows "(0)" again.
     */
    public void decrementMusicAndConvertCounts() {
        totalMusicText.setText(--musicCount <= 0 ? "(0)" :
                String.format(Locale.getDefault(), "(%02d)", musicCount));
        totalConvertText.setText(--convertCount <= 0 ? "(0)" :
                String.format(Locale.getDefault(), "(%02d)", convertCount));
    }

    public void decrementMusicCount() {
        totalMusicText.setText(--musicCount <= 0 ? "(0)" :
                String.format(Locale.getDefault(), "(%02d)", musicCount));
    }

    /**
     * Replaces the music counter outright, for example after a list reloads its full count. Values
     * of zero or below show as "(0)".
     */
    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
        totalMusicText.setText(this.musicCount <= 0 ? "(0)" : String.format(Locale.getDefault(),
                "(%02d)", this.musicCount));
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close the exit overlay, close the drawer, collapse
        // the panel, let the fragment close its search or go back, pop the back stack, and only
        // then show the exit fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_exit) instanceof ExitAppFragment) {
            getSupportFragmentManager().popBackStack();
            return;
        }

        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }

        if (slidingLayout.getPanelState() == PanelState.EXPANDED) {
            slidingLayout.setPanelState(PanelState.COLLAPSED);
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // closeSearchIfOpen and collapseSearch report whether they consumed the press. When they
        // return false, handling falls through to the back stack.
        if (fragment instanceof VideoListFragment && ((VideoListFragment) fragment).closeSearchIfOpen()) return;
        if (fragment instanceof HomeVideoFragment && ((HomeVideoFragment) fragment).collapseSearch()) return;
        if (fragment instanceof VideoInfoFragment) {
            ((VideoInfoFragment) fragment).navigateBack();
            return;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // The exit fragment is added over layout_exit with a back stack entry, so the next
            // back press reaches the first check and pops it. The drawer stays locked meanwhile.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_exit, new ExitAppFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch falls through to closeDrawers at the end, including clicks that change
        // nothing.
        switch (v.getId()) {
            case R.id.nav_feedback:
                AppUtils.sendFeedbackEmail(this, getString(R.string.app_name), "support@feedback.example");
                break;
            case R.id.nav_info:
                try {
                    String message = getString(R.string.msg_about) + ": " +
                            getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    DialogUtils.showMessageDialog(this, getString(R.string.menu_about), message, null);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.nav_pro:
                startActivity(new Intent(this, PremiumActivity.class));
                break;
            case R.id.nav_music: {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
                // Tapping the section that is already shown skips both the fragment replacement
                // and the interstitial.
                if (fragment instanceof HomeMusicFragment) break;
                showMusicLayout();
                showInterstitialAd();
                break;
            }
            case R.id.nav_video: {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
                if (fragment instanceof HomeVideoFragment) break;
                showVideoLayout();
                showInterstitialAd();
                break;
            }
            case R.id.nav_mp3_convert: {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
                if (fragment instanceof ConverterFragment) break;
                showConverterFragment();
                break;
            }
            case R.id.nav_setting: {
                // Unlike the home sections, settings is added to the back stack, so back returns
                // to the previous content.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_layout, SettingsFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                showInterstitialAd();
                break;
            }
        }
        drawerLayout.closeDrawers();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be loaded before setupViews, which reads them for the player flags
        // and the playing type.
        preferences = AppUtils.getDefaultPrefs(this);
        setContentView(R.layout.activity_main);
        new StartupHelper(MainActivity.this).run();
        isCreated.set(true);
        MyApplication.enabled = true;
        exitDialog = new com.bsoft.core.f_2.a_2(this, getString(R.string.ad_native_advanced_id), this::finish)
                .l(false)
                .m(true)
                .k();

        setupViews();
        // The handler is created after setupViews, so panelFragment already exists when the first
        // message is handled.
        sHandler = new ActivityHandler(this);

        adBannerLayout = findViewById(R.id.admob_banner);
        // The banner is requested only for locked users. onResume hides the layout if the app
        // becomes unlocked later.
        if (!MyApplication.isUnlocked()) {
            AdsFacade.showCollapsibleBanner(this, adBannerLayout, AdPosition.BOTTOM);
        }

        // The counts are queried off the main thread and applied on it, with errors going to
        // showCountsError.
        loadDisposable = Observable.fromCallable(this::loadCounts)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showCounts, this::showCountsError);
        BillingManager.getInstance().checkSaleStatus();
        Analytics.logEvent("on_screen_main_activity");
    }

    @Override
    protected void onDestroy() {
        AppUpdateHelper.unregisterListener();
        if (loadDisposable != null) loadDisposable.dispose();
        // Clearing the static handler lets senders see that no activity is available to receive
        // messages.
        sHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUpdateHelper.onSplashFinished(this);

        // The service is messaged only when a song id is set, playback is paused and the service
        // reports itself running.
        if (PlayerState.currentSongId != -1 && PlayerState.isPaused && PlaybackService.isRunning)
            PlaybackService.messageHandler.sendEmptyMessage(9);

        // This is checked on every resume, so an unlock that happens while another screen is in
        // front hides the banner when the user returns.
        if (MyApplication.isUnlocked()) {
            adBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bind to PlaybackService
        Intent intent = new Intent(this, PlaybackService.class);
        // bindService returns true when the bind request is accepted. That is what onStop checks,
        // not whether the connection has arrived.
        isServiceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isServiceBound is set by a successful bind in onStart, so the binding is released even
        // when the connection has not arrived yet.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Returns the bound service's audio session id. Valid only after
     * onServiceConnected has set playbackService.
     */
    public int getAudioSessionId() {
        // Throws a NullPointerException if called before the connection arrives.
        return playbackService.getAudioSessionId();
    }

    /**
     * Reports the lock mode of the start-edge drawer, the same drawer that openDrawer opens.
     */
    public int getDrawerLockState() {
        return drawerLayout.getDrawerLockMode(GravityCompat.START);
    }

    /**
     * Adds one to both the music and converter counters, for example after a new converted file,
     * with each label reformatted.
     */
    public void incrementCounts() {
        totalMusicText.setText(++musicCount <= 0 ? "(0)" : String.format(Locale.getDefault(),
                "(%02d)", musicCount));
        totalConvertText.setText(++convertCount <= 0 ? "(0)" : String.format(Locale.getDefault(),
                "(%02d)", convertCount));
    }

    /**
     * Like the other decrement helpers, a count pushed below zero still shows "(0)".
     */
    public void decrementVideoCount() {
        totalVideosText.setText(--videoCount <= 0 ? "(0)" : String.format(Locale.getDefault(), "(%02d)", videoCount));
    }

    /**
     * Delegates to the panel fragment, which owns the visible queue.
     */
    public void removeFromQueue(Song song) {
        panelFragment.removeSong(song);
    }
}
