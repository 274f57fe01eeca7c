/*
 * Wraps the item_playlist_only_title layout, giving typed access to its LinearLayoutCompat root, a
 * second reference to that root, and one TextView. The inflate overloads create the view and bind
 * casts the root, then looks up the single child. bind throws if the child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class ItemPlaylistOnlyTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as getRoot; it is obtained by cast, not by id lookup.
   */
  @NonNull
  public final LinearLayoutCompat layout;

  @NonNull
  public final TextView playlistTitle;

  /**
   * Private; bind is the only caller.
   */
  private ItemPlaylistOnlyTitleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layout, @NonNull TextView playlistTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.playlistTitle = playlistTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistOnlyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistOnlyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below needs a non-null parent when attachToParent is true; the inflater itself never
    // attaches.
    View root = inflater.inflate(R.layout.item_playlist_only_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistOnlyTitleBinding bind(@NonNull View rootView) {
    // Cast before the labeled block, so a root of the wrong type throws ClassCastException before
    // any lookup runs.
    LinearLayoutCompat layout = (LinearLayoutCompat) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the only required child, so any missing-view failure names playlist_title.
      id = R.id.playlist_title;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      // The same root object fills both rootView and layout.
      return new ItemPlaylistOnlyTitleBinding((LinearLayoutCompat) rootView, layout, playlistTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
