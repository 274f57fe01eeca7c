/*
 * Wraps the item_artist layout, giving typed access to its RelativeLayout root, two ImageViews,
 * two TextViews and a second reference to the root. The inflate overloads create the view and bind
 * resolves the children in a fixed order. bind throws a NullPointerException naming the first id
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class ItemArtistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView artistThumbnail;

  @NonNull
  public final TextView artistTitle;

  @NonNull
  public final ImageView btnMore;

  /**
   * The same object as getRoot, obtained by casting the root rather than by lookup, so it is never
   * reported missing.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView numOfTrack;

  /**
   * Private; only bind creates instances, once every lookup has succeeded.
   */
  private ItemArtistBinding(@NonNull RelativeLayout rootView, @NonNull ImageView artistThumbnail,
      @NonNull TextView artistTitle, @NonNull ImageView btnMore, @NonNull RelativeLayout layout,
      @NonNull TextView numOfTrack) {
    this.rootView = rootView;
    this.artistThumbnail = artistThumbnail;
    this.artistTitle = artistTitle;
    this.btnMore = btnMore;
    this.layout = layout;
    this.numOfTrack = numOfTrack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; when the parent is a RecyclerView, pass false, since
    // RecyclerView adds item views itself.
    View root = inflater.inflate(R.layout.item_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArtistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order is artist_thumbnail, artist_title, btn_more, then num_of_track; a null at any
      // step skips the remaining lookups.
      id = R.id.artist_thumbnail;
      ImageView artistThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (artistThumbnail == null) {
        break missingId;
      }

      id = R.id.artist_title;
      TextView artistTitle = ViewBindings.findChildViewById(rootView, id);
      if (artistTitle == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      // This cast sits between the btn_more and num_of_track lookups, so a root of the wrong type
      // throws ClassCastException before num_of_track is checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.num_of_track;
      TextView numOfTrack = ViewBindings.findChildViewById(rootView, id);
      if (numOfTrack == null) {
        break missingId;
      }

      // The root is passed both as rootView and as layout.
      return new ItemArtistBinding((RelativeLayout) rootView, artistThumbnail, artistTitle, btnMore,
          layout, numOfTrack);
    }
    // For example, if the first three children are found but num_of_track is not, id holds
    // R.id.num_of_track and the message ends in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
