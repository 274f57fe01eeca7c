/*
 * Binds the fragment_playback layout, whose root is a ConstraintLayout, into one object of typed
 * fields. The fields are six ImageViews, two CircleImageViews, two FrameLayout containers and a
 * TextView. The two inflate overloads differ only in whether a parent is supplied; both build the
 * tree and pass its root to bind. bind resolves the eleven children by id in declaration order,
 * casting each to its field's type, and throws at the first absent one with that id's resource
 * name. The constructor is private and called only after all eleven lookups succeed, so a binding
 * never refers to a partly found tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.view.CircleImageView;

public final class FragmentPlaybackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAddToPlaylist;

  @NonNull
  public final ImageView btnEqualizer;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final ImageView btnRemoveAds;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnVolume;

  @NonNull
  public final CircleImageView icMusic;

  @NonNull
  public final FrameLayout nativeAdHolder;

  /**
   * Typed as a FrameLayout here, while song_background in the playback controls layout binds as a
   * RelativeLayout. The same id name resolves separately in each layout's tree.
   */
  @NonNull
  public final FrameLayout songBackground;

  @NonNull
  public final CircleImageView songThumb;

  @NonNull
  public final TextView textRemoveAds;

  private FragmentPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAddToPlaylist, @NonNull ImageView btnEqualizer,
      @NonNull ImageView btnLike, @NonNull ImageView btnRemoveAds, @NonNull ImageView btnShare,
      @NonNull ImageView btnVolume, @NonNull CircleImageView icMusic,
      @NonNull FrameLayout nativeAdHolder, @NonNull FrameLayout songBackground,
      @NonNull CircleImageView songThumb, @NonNull TextView textRemoveAds) {
    this.rootView = rootView;
    this.btnAddToPlaylist = btnAddToPlaylist;
    this.btnEqualizer = btnEqualizer;
    this.btnLike = btnLike;
    this.btnRemoveAds = btnRemoveAds;
    this.btnShare = btnShare;
    this.btnVolume = btnVolume;
    this.icMusic = icMusic;
    this.nativeAdHolder = nativeAdHolder;
    this.songBackground = songBackground;
    this.songThumb = songThumb;
    this.textRemoveAds = textRemoveAds;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view, and addView attaches it on request. A true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress and still holds it after a break. For example, if the first
    // two lookups succeed and btn_like returns null, it holds R.id.btn_like.
    int id;
    missingId: {
      id = R.id.btn_add_to_playlist;
      ImageView btnAddToPlaylist = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnAddToPlaylist == null) {
        break missingId;
      }

      id = R.id.btn_equalizer;
      ImageView btnEqualizer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnEqualizer == null) {
        break missingId;
      }

      id = R.id.btn_like;
      ImageView btnLike = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_remove_ads;
      ImageView btnRemoveAds = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      ImageView btnVolume = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.ic_music;
      // The cast requires this view to be a CircleImageView or a subclass; any other type fails
      // with ClassCastException, not the missing-view message.
      CircleImageView icMusic = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (icMusic == null) {
        break missingId;
      }

      id = R.id.native_ad_holder;
      FrameLayout nativeAdHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdHolder == null) {
        break missingId;
      }

      id = R.id.song_background;
      FrameLayout songBackground = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (songBackground == null) {
        break missingId;
      }

      id = R.id.song_thumb;
      CircleImageView songThumb = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (songThumb == null) {
        break missingId;
      }

      id = R.id.text_remove_ads;
      TextView textRemoveAds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRemoveAds == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so the layout's top element must be a
      // ConstraintLayout.
      return new FragmentPlaybackBinding((ConstraintLayout) rootView, btnAddToPlaylist,
          btnEqualizer, btnLike, btnRemoveAds, btnShare, btnVolume, icMusic, nativeAdHolder,
          songBackground, songThumb, textRemoveAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
