/*
 * Holds typed references to the views of the album item layout, so callers can skip repeated id
 * lookups. Either inflate method builds the view tree from that layout and passes its root to
 * bind. bind looks up each required child by id and calls the private constructor only when all of
 * them are found. Otherwise it throws, naming the first id it could not find. The public fields
 * are final, so they stay fixed for the life of the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlbumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView albumArtist;

  @NonNull
  public final ImageView albumThumbnail;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final View backgroundDetail;

  @NonNull
  public final ImageView moreButton;

  /**
   * This is the same object as the root view: bind fills it by casting rootView itself instead of
   * searching for a child, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it runs only after
   * every lookup returned a non-null view.
   */
  private AlbumItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView albumArtist,
      @NonNull ImageView albumThumbnail, @NonNull TextView albumTitle,
      @NonNull View backgroundDetail, @NonNull ImageView moreButton,
      @NonNull ConstraintLayout itemLayout) {
    this.rootView = rootView;
    this.albumArtist = albumArtist;
    this.albumThumbnail = albumThumbnail;
    this.albumTitle = albumTitle;
    this.backgroundDetail = backgroundDetail;
    this.moreButton = moreButton;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so parent only supplies layout
   * parameters for the root. When attachToParent is true, the root is added by hand afterwards,
   * which needs a non-null parent.
   */
  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call while id still
    // holds the id that failed. For example, if album_title is absent, id ends as R.id.album_title
    // and the exception names that entry.
    missingId: {
      id = R.id.album_artist;
      TextView albumArtist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (albumArtist == null) {
        break missingId;
      }

      id = R.id.album_thumbnail;
      ImageView albumThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (albumThumbnail == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.background_detail;
      View backgroundDetail = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDetail == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView moreButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // A ClassCastException is thrown here, not the missing-view exception, if the layout root is
      // not a ConstraintLayout.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      return new AlbumItemBinding((ConstraintLayout) rootView, albumArtist, albumThumbnail,
          albumTitle, backgroundDetail, moreButton, itemLayout);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
