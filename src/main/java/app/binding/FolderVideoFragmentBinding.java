/*
 * Holds typed references to the folder video layout: a FrameLayout root containing a RecyclerView
 * for folders, a SwipeRefreshLayout, and an empty-state text. inflate builds the tree unattached
 * and hands its root to bind. bind resolves the three children by id and constructs the instance
 * only if all exist. Otherwise it throws, naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FolderVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The constructor order (list, refresh layout, text) differs from the field order, and bind
   * passes its arguments in this order.
   */
  private FolderVideoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView folderList, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.folderList = folderList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The attach flag given to the inflater is always false, so parent only supplies layout
   * parameters. A true attachToParent adds the root by hand afterwards and requires parent to be
   * non-null.
   */
  @NonNull
  public static FolderVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_folder_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderVideoFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The local names follow the layout ids, not the fields: rvFolders becomes folderList and
      // textNoItem becomes emptyText.
      id = R.id.rv_folders;
      RecyclerView rvFolders = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.text_no_item;
      TextView textNoItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textNoItem == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all three
      // lookups have succeeded.
      return new FolderVideoFragmentBinding((FrameLayout) rootView, rvFolders, swipeRefreshLayout,
          textNoItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
