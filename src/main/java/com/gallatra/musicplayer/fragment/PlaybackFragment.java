/*
 * Drives the now-playing screen: the current song's album art over a rotating background, plus
 * like, equalizer, volume, add-to-playlist, share and remove-ads buttons. onViewCreated binds the
 * views in initViews, and then updateCurrentSong reads the shared PlayerState playlist and index
 * to load the art, the liked state and the rotation. Favorites are kept as a comma-terminated id
 * string in the default SharedPreferences, which toggleFavorite writes and updateFavoriteIcon
 * reads. The adLoaded flag is set through static accessors by AdLoadListener and stops the
 * background rotation once a native ad has loaded. MainActivity supplies the audio session,
 * interstitial ads and refreshes of the favorite and playlist lists.
 */
package com.gallatra.musicplayer.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bsoft.core.PurchaseHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.activity.PremiumActivity;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.LogUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;
import com.gallatra.musicplayer.utils.PlayerState;
import com.gallatra.musicplayer.utils.ToastUtils;
import com.gallatra.musicplayer.view.CircleImageView;

public class PlaybackFragment extends Fragment implements View.OnClickListener, ChoosePlaylistDialog.PlaylistListener {

    private ImageView likeButton;
    private SharedPreferences prefs;
    private View removeAdsButton;
    /**
     * Set true by AdLoadListener once a native ad loads; while it is true and the app is not
     * unlocked, setRotationPaused leaves backgroundView alone.
     */
    private boolean adLoaded = false;
    private FrameLayout nativeAdHolder;

    /**
     * Loaded from R.anim.rotate in initViews and started on backgroundView whenever playback is
     * not paused.
     */
    private Animation rotateAnimation;
    private CircleImageView songThumb;
    private View backgroundView;
    private View musicIcon;

    public static PlaybackFragment newInstance() {
        return new PlaybackFragment();
    }

    // Accessors used by AdLoadListener
    static View getMusicIcon(PlaybackFragment fragment) {
        return fragment.musicIcon;
    }

    static View getBackgroundView(PlaybackFragment fragment) {
        return fragment.backgroundView;
    }

    static void setAdLoaded(PlaybackFragment fragment, boolean adLoaded) {
        fragment.adLoaded = adLoaded;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before any view exists, because updateCurrentSong reads the favorites string
        // from it during initViews.
        prefs = AppUtils.getDefaultPrefs(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playback, container, false);
    }

    @Override
    public void onDestroyView() {
        // Drops the reference to the ad container so the fragment does not hold onto the destroyed
        // view hierarchy.
        nativeAdHolder = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so that an unlock gained while the fragment was away hides the
        // remove-ads button and ad holder and shows the background again. It relies on initViews
        // having run in onViewCreated, which comes before onResume.
        if (MyApplication.isUnlocked()) {
            removeAdsButton.setVisibility(View.GONE);
            nativeAdHolder.setVisibility(View.GONE);
            backgroundView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        nativeAdHolder = view.findViewById(R.id.native_ad_holder);
        songThumb = view.findViewById(R.id.song_thumb);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        backgroundView = view.findViewById(R.id.song_background);
        musicIcon = view.findViewById(R.id.ic_music);

        likeButton = view.findViewById(R.id.btn_like);
        likeButton.setOnClickListener(this);
        view.findViewById(R.id.btn_equalizer).setOnClickListener(this);
        view.findViewById(R.id.btn_volume).setOnClickListener(this);
        view.findViewById(R.id.btn_add_to_playlist).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        removeAdsButton = view.findViewById(R.id.btn_remove_ads);
        // The button gets a click handler only when neither the unlock nor the stored purchase is
        // present; otherwise it is hidden.
        if (!MyApplication.isUnlocked() && !PurchaseHelper.isPurchased("com.recorder.music.bstech.videoplayer.pro", getContext())) {
            removeAdsButton.setOnClickListener(this);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        // Fills in the thumbnail, like icon and rotation from PlayerState as soon as the views are
        // bound.
        updateCurrentSong();
        updateAdLayout();
    }

    private void updateCurrentSong() {
        // Guards against an empty playlist or an index of -1 or past the end; in those cases
        // nothing on screen changes.
        if (PlayerState.currentIndex >= 0 && PlayerState.playlist.size() > 0 && PlayerState.currentIndex < PlayerState.playlist.size()) {
            Song song = PlayerState.playlist.get(PlayerState.currentIndex);
            long albumId = song.getAlbumId();

            // Clears the previous song's art so it does not stay on screen while Glide loads the
            // new one.
            songThumb.setImageBitmap(null);
            RequestOptions options;
            // On API 29 and below both the disk and memory caches are skipped, so the album art is
            // fetched fresh each time; newer versions use Glide's default caching.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
                options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            else
                options = new RequestOptions();
            // The target switches between art and icon: a loaded bitmap hides the music icon and
            // shows the thumbnail, and a failed load shows the icon and removes the thumbnail from
            // the layout.
            Glide.with(this)
                    .asBitmap()
                    .load(MediaStoreHelper.albumArtUri(albumId))
                    .apply(options)
                    .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            musicIcon.setVisibility(View.INVISIBLE);
                            songThumb.setVisibility(View.VISIBLE);
                            songThumb.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            musicIcon.setVisibility(View.VISIBLE);
                            songThumb.setVisibility(View.GONE);
                        }
                    });

            String favoriteIds = prefs.getString("pref_list_favorites", "");
            // Each favorite id is followed by a comma, e.g. "12,45,". Prefixing a comma makes
            // every entry look like ",id,", so id 4 matches ",4," but does not match inside
            // ",45,".
            if (!TextUtils.isEmpty(favoriteIds) && ("," + favoriteIds).contains("," + song.getId() + ",")) {
                likeButton.setImageResource(R.drawable.ic_btn_like_enable);
            }

            // Starts or stops the background rotation to match the current playback state.
            setRotationPaused(PlayerState.isPaused);
        }
    }

    /**
     * Called from outside the fragment with new art, where null means the music icon is shown
     * instead. If the views are not bound yet, the resulting exception is caught and printed.
     */
    void setThumbnail(Bitmap bitmap) {
        try {
            songThumb.setImageBitmap(null);
            if (bitmap != null) {
                musicIcon.setVisibility(View.INVISIBLE);
                songThumb.setVisibility(View.VISIBLE);
                songThumb.setImageBitmap(bitmap);
            } else {
                musicIcon.setVisibility(View.VISIBLE);
                songThumb.setVisibility(View.GONE);
            }
            if (!adLoaded)
                updateAdLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setRotationPaused(boolean isPaused) {
        // Rotation is driven only when the app is unlocked or no native ad has loaded, because a
        // loaded ad hides backgroundView; the null check covers calls made before initViews.
        if (MyApplication.isUnlocked() || !adLoaded)
            if (backgroundView != null) {
                if (isPaused)
                    backgroundView.clearAnimation();
                else
                    backgroundView.startAnimation(rotateAnimation);
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove_ads:
            case R.id.text_remove_ads:
                startActivity(new Intent(getContext(), PremiumActivity.class));
                break;
            case R.id.btn_like:
                toggleFavorite();
                break;
            case R.id.btn_equalizer:
                openEqualizer();
                break;
            case R.id.btn_volume:
                // Shows the volume dialog first and then asks MainActivity for an interstitial ad.
                showVolumeDialog();
                ((MainActivity) requireActivity()).showInterstitialAd();
                break;
            case R.id.btn_add_to_playlist:
                // Uses the same bounds check as updateCurrentSong, so with no valid current song
                // the tap does nothing.
                if (PlayerState.currentIndex >= 0 && PlayerState.playlist.size() > 0 && PlayerState.currentIndex < PlayerState.playlist.size()) {
                    long audioId = PlayerState.playlist.get(PlayerState.currentIndex).getId();
                    // The dialog reports back to this fragment through onPlaylistChosen or
                    // onPlaylistExists, carrying the song id.
                    ChoosePlaylistDialog dialog = ChoosePlaylistDialog.newInstance(audioId, this);
                    dialog.show(requireActivity().getSupportFragmentManager(), null);
                }
                break;
            case R.id.btn_share:
                if (PlayerState.currentIndex >= 0 && PlayerState.playlist.size() > 0 && PlayerState.currentIndex < PlayerState.playlist.size()) {
                    String path = PlayerState.playlist.get(PlayerState.currentIndex).getPath();
                    AppUtils.shareAudioFile(getActivity(), path);
                }
                break;
        }

    }

    /**
     * The dialog's seek bar mirrors STREAM_MUSIC: it runs from 0 to the stream's maximum and
     * starts at the current level.
     */
    private void showVolumeDialog() {
        AudioManager audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_volume, null);
        SeekBar seekBar = dialogView.findViewById(R.id.seek_bar_volume);
        seekBar.setMax(maxVolume);
        seekBar.setProgress(currentVolume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last applied level so each change becomes a count of single-step raise or
            // lower calls; e.g. moving from 5 to 8 issues three ADJUST_RAISE calls and then stores
            // 8.
            int previousProgress = currentVolume;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (progress > previousProgress) {
                    for (int i = 0; i < progress - previousProgress; i++) {
                        // The flag suppresses the sound and vibration that a volume step could
                        // otherwise trigger.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                } else {
                    for (int i = 0; i < previousProgress - progress; i++) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                }
                previousProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The plus and minus buttons only move the seek bar by one; setProgress fires
        // onProgressChanged, which applies the actual volume step.
        dialogView.findViewById(R.id.btn_volume_up).setOnClickListener(v -> increaseVolume(seekBar, maxVolume, v));
        dialogView.findViewById(R.id.btn_volume_down).setOnClickListener(v -> decreaseVolume(seekBar, v));

        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setView(dialogView)
                .create();
        // getWindow can return null, so the dialog animation is set only when a window exists.
        if (dialog.getWindow() != null)
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Stops at maxVolume, so neither the slider nor, through its listener, the stream is pushed
     * past the top.
     */
    private static void increaseVolume(SeekBar volumeSlider, int maxVolume, View view) {
        final int volume = volumeSlider.getProgress();
        if (volume < maxVolume)
            volumeSlider.setProgress(volume + 1);
    }

    /**
     * Stops at 0, mirroring increaseVolume at the lower end.
     */
    private static void decreaseVolume(SeekBar volumeSlider, View view) {
        final int volume = volumeSlider.getProgress();
        if (volume > 0)
            volumeSlider.setProgress(volume - 1);

    }

    private void openEqualizer() {
        try {
            Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            // Passes MainActivity's audio session so the system equalizer acts on the player's
            // output.
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, ((MainActivity) requireActivity()).getAudioSessionId());
            startActivityForResult(intent, 666);
        } catch (ActivityNotFoundException e) {
            LogUtils.log(e.toString());
            // When no equalizer activity exists, video playback only collapses the panel, while
            // audio playback shows a not-supported toast.
            if (PlayerState.isVideo) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).collapsePanel();
            } else
                ToastUtils.showToastResource(getActivity(), R.string.msg_not_support_default_equalizer, Toast.LENGTH_SHORT);
        }
    }

    private void toggleFavorite() {
        // An index that is negative or past the end of the playlist leaves the favorites
        // untouched.
        if (PlayerState.playlist.size() > PlayerState.currentIndex && PlayerState.currentIndex >= 0) {
            long songId = PlayerState.playlist.get(PlayerState.currentIndex).getId();
            String songIdStr = songId + ",";
            boolean liked = true;
            String favoriteIds = prefs.getString("pref_list_favorites", "");
            if (!"".equals(favoriteIds)) {
                // e.g. with "12,45," stored and song 45: ",12,45," contains ",45,", replacing that
                // with "," gives ",12,", and dropping the leading comma leaves "12,".
                if (("," + favoriteIds).contains("," + songIdStr)) {
                    // Remove from favorite
                    favoriteIds = ("," + favoriteIds).replace("," + songIdStr, ",").substring(1);
                    liked = false;
                } else {
                    // Add song id to favorites
                    favoriteIds = favoriteIds + songIdStr;
                }
            } else {
                // An empty store simply becomes this song's id followed by a comma, e.g. "45,".
                favoriteIds = songIdStr;
            }

            if (liked)
                likeButton.setImageResource(R.drawable.ic_btn_like_enable);
            else
                likeButton.setImageResource(R.drawable.ic_btn_like);

            // apply() saves in the background, and MainActivity is then told to refresh its
            // favorites.
            prefs.edit().putString("pref_list_favorites", favoriteIds).apply();
            ((MainActivity) requireActivity()).refreshFavorites();
        }
    }

    /**
     * Re-syncs the like icon for the current song; any out-of-range index, including one on an
     * empty playlist, falls back to the plain icon.
     */
    void updateFavoriteIcon() {
        if (PlayerState.currentIndex >= 0 && PlayerState.currentIndex < PlayerState.playlist.size()) {
            long songId = PlayerState.playlist.get(PlayerState.currentIndex).getId();
            String songIdStr = songId + ",";
            String favoriteIds = prefs.getString("pref_list_favorites", "");
            // likeButton is null until initViews runs, so the icon is set only once the views
            // exist.
            if (likeButton != null) {
                // An empty store becomes ",", which never contains ",id,", so the plain icon is
                // chosen.
                if (("," + favoriteIds).contains("," + songIdStr))
                    likeButton.setImageResource(R.drawable.ic_btn_like_enable);
                else
                    likeButton.setImageResource(R.drawable.ic_btn_like);
            }
        } else if (likeButton != null) {
            likeButton.setImageResource(R.drawable.ic_btn_like);
        }
    }

    @Override
    public void onPlaylistChosen(String playlistName, long songId) {
        // Adds the chosen song through MediaStoreHelper and then has MainActivity reload its
        // playlists.
        MediaStoreHelper.addSongToPlaylist(getActivity(), playlistName, songId);
        ((MainActivity) requireActivity()).refreshPlaylists();
    }

    @Override
    public void onPlaylistExists(long playlistId, String playlistName, long songId) {
        // Asks for confirmation before overwriting; overwritePlaylist runs only if the user
        // confirms.
        DialogUtils.showConfirmDialog(getActivity(),
                getString(R.string.playlist_exist),
                getString(R.string.msg_overwrite),
                () -> overwritePlaylist(playlistId, playlistName, songId));
    }

    private void overwritePlaylist(long playlistId, String playlistName, long songId) {
        // Clears the playlist's existing members first, then adds the song by playlist name and
        // refreshes MainActivity's playlists.
        MediaStoreHelper.clearPlaylistMembers(getActivity(), playlistId);
        MediaStoreHelper.addSongToPlaylist(getActivity(), playlistName, songId);
        ((MainActivity) requireActivity()).refreshPlaylists();
    }

    private void updateAdLayout() {
    }
}
