/*
 * Wraps the item_playlist layout, giving typed access to its RelativeLayout root, two ImageViews,
 * two TextViews and a second reference to the root. The inflate overloads create the view and bind
 * resolves the four children in a fixed order. bind throws a NullPointerException naming the first
 * id not found.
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

public final class ItemPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnMore;

  /**
   * The root itself, cast rather than looked up; getRoot returns the same object.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView numOfSong;

  @NonNull
  public final ImageView playlistThumbnail;

  @NonNull
  public final TextView playlistTitle;

  /**
   * Private; only bind constructs instances, after all four lookups have returned non-null.
   */
  private ItemPlaylistBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnMore,
      @NonNull RelativeLayout layout, @NonNull TextView numOfSong,
      @NonNull ImageView playlistThumbnail, @NonNull TextView playlistTitle) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.layout = layout;
    this.numOfSong = numOfSong;
    this.playlistThumbnail = playlistThumbnail;
    this.playlistTitle = playlistTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root layout_ attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; for a RecyclerView parent, pass false, since RecyclerView adds
    // item views itself.
    View root = inflater.inflate(R.layout.item_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // btn_more is checked first; if it is missing, the root cast below is never reached.
      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      // Comes right after btn_more is found, so a root that is not a RelativeLayout throws
      // ClassCastException before num_of_song is checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.num_of_song;
      TextView numOfSong = ViewBindings.findChildViewById(rootView, id);
      if (numOfSong == null) {
        break missingId;
      }

      id = R.id.playlist_thumbnail;
      ImageView playlistThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (playlistThumbnail == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      // The root is passed both as rootView and as layout.
      return new ItemPlaylistBinding((RelativeLayout) rootView, btnMore, layout, numOfSong,
          playlistThumbnail, playlistTitle);
    }
    // For example, if btn_more, num_of_song and playlist_thumbnail are found but playlist_title is
    // not, the message ends in the resource name of playlist_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
