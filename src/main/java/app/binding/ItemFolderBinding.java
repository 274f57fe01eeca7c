/*
 * Wraps the item_folder layout, giving typed access to its LinearLayoutCompat root, two TextViews,
 * an ImageView and a second reference to the root. The inflate overloads create the view and bind
 * resolves the three children in order. bind throws, naming the id, at the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class ItemFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView folderDetail;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final ImageView folderThumb;

  /**
   * Alias of the root view, cast rather than looked up, so it needs no id check.
   */
  @NonNull
  public final LinearLayoutCompat layout;

  /**
   * Private; bind is the only caller and runs all lookups first.
   */
  private ItemFolderBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView folderDetail,
      @NonNull TextView folderName, @NonNull ImageView folderThumb,
      @NonNull LinearLayoutCompat layout) {
    this.rootView = rootView;
    this.folderDetail = folderDetail;
    this.folderName = folderName;
    this.folderThumb = folderThumb;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; addView below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked in the order folder_detail, folder_name, folder_thumb; the first null breaks out
      // with id naming it.
      id = R.id.folder_detail;
      TextView folderDetail = ViewBindings.findChildViewById(rootView, id);
      if (folderDetail == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.folder_thumb;
      ImageView folderThumb = ViewBindings.findChildViewById(rootView, id);
      if (folderThumb == null) {
        break missingId;
      }

      // The cast comes after all three lookups, so a root that is not a LinearLayoutCompat only
      // throws ClassCastException once every child has been found.
      LinearLayoutCompat layout = (LinearLayoutCompat) rootView;

      // The same root object fills both rootView and layout.
      return new ItemFolderBinding((LinearLayoutCompat) rootView, folderDetail, folderName,
          folderThumb, layout);
    }
    // For example, if folder_detail is missing, it is the only id reported, because the later
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
