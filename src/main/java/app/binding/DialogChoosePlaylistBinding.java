/*
 * Wraps the dialog_choose_playlist layout so callers get typed references to its create_new row
 * and rv_playlist list without their own lookups. Both inflate overloads end in bind. bind finds
 * each required child by id and casts it, then either builds the binding or throws with the name
 * of the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class DialogChoosePlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout createNew;

  @NonNull
  public final RecyclerView rvPlaylist;

  private DialogChoosePlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout createNew, @NonNull RecyclerView rvPlaylist) {
    this.rootView = rootView;
    this.createNew = createNew;
    this.rvPlaylist = rvPlaylist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoosePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoosePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, and attaching is done
    // by hand below. With attachToParent true, a null parent throws on addView.
    View root = inflater.inflate(R.layout.dialog_choose_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoosePlaylistBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the view that was absent. Only the
    // first missing view is reported, because the block stops there.
    missingId: {
      id = R.id.create_new;
      LinearLayout createNew = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (createNew == null) {
        break missingId;
      }

      id = R.id.rv_playlist;
      RecyclerView rvPlaylist = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPlaylist == null) {
        break missingId;
      }

      return new DialogChoosePlaylistBinding((LinearLayout) rootView, createNew, rvPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
