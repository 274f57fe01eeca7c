/*
 * Binds the detail screen layout, whose root is a LinearLayout, to ten typed child fields. These
 * cover an app bar with a collapsing toolbar, a shuffle button, thumbnail and background images, a
 * text view, a mask view, a song list container and a banner container. The inflate overloads
 * produce the root and pass it to bind. bind finds each child by id in a fixed order and throws,
 * naming the first absent id. bind can also be called on a root inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.recorder.music.bstech.videoplayer.R;

public final class DetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id admob_banner. Several fields here have names that differ from their ids
   * (btn_shuffle, layout_list_song, mask, text_detail, thumbnail), so map them to the layout
   * through bind.
   */
  @NonNull
  public final FrameLayout admobBannerLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton shuffleButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout listSongLayout;

  /**
   * Typed as a plain View, so any widget that carries the mask id satisfies the lookup.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final ImageView thumbnailBackgroundView;

  @NonNull
  public final Toolbar toolbar;

  private DetailBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout admobBannerLayout,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton shuffleButton,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout listSongLayout,
      @NonNull View maskView, @NonNull TextView detailText, @NonNull ImageView thumbnailView,
      @NonNull ImageView thumbnailBackgroundView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.admobBannerLayout = admobBannerLayout;
    this.appBarLayout = appBarLayout;
    this.shuffleButton = shuffleButton;
    this.collapsingToolbar = collapsingToolbar;
    this.listSongLayout = listSongLayout;
    this.maskView = maskView;
    this.detailText = detailText;
    this.thumbnailView = thumbnailView;
    this.thumbnailBackgroundView = thumbnailBackgroundView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root is inflated with that parent's layout params.
    // Attaching is done separately so the returned binding wraps the root. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the exception after the block reports whichever id failed.
    int id;
    missingId: {
      id = R.id.admob_banner;
      FrameLayout admobBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (admobBannerLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The floating action button is required like every other child. A layout without
      // btn_shuffle makes bind throw instead of returning a binding with a null button.
      id = R.id.btn_shuffle;
      FloatingActionButton shuffleButton = ViewBindings.findChildViewById(rootView, id);
      if (shuffleButton == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.layout_list_song;
      FrameLayout listSongLayout = ViewBindings.findChildViewById(rootView, id);
      if (listSongLayout == null) {
        break missingId;
      }

      id = R.id.mask;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.text_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.thumbnail_background;
      ImageView thumbnailBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailBackgroundView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout, matching the return type of getRoot. A root
      // of any other type throws ClassCastException here, even when every child was found.
      return new DetailBinding((LinearLayout) rootView, admobBannerLayout, appBarLayout,
          shuffleButton, collapsingToolbar, listSongLayout, maskView, detailText, thumbnailView,
          thumbnailBackgroundView, toolbar);
    }
    // Turns the numeric id back into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
