/*
 * Wraps the fragment_list_musics layout, giving typed access to its RelativeLayout root, a
 * LinearLayout, a RecyclerView under rv_list_songs and a TextView. It reuses the ids
 * loading_layout and text_no_item, and only the root type and the list id differ from the
 * fragment_list_base binding. bind resolves the children in order and throws at the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class FragmentListMusicsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RecyclerView rvListSongs;

  @NonNull
  public final TextView textNoItem;

  /**
   * Private; instances are only made by bind with every child resolved.
   */
  private FragmentListMusicsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout loadingLayout, @NonNull RecyclerView rvListSongs,
      @NonNull TextView textNoItem) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.rvListSongs = rvListSongs;
    this.textNoItem = textNoItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListMusicsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root layout_ attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListMusicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it below.
    View root = inflater.inflate(R.layout.fragment_list_musics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListMusicsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run loading_layout, then rv_list_songs, then text_no_item, and id is set
      // before each so a break reports the right one.
      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.rv_list_songs;
      // The view under rv_list_songs must be a RecyclerView or a subclass, or this assignment
      // throws ClassCastException.
      RecyclerView rvListSongs = ViewBindings.findChildViewById(rootView, id);
      if (rvListSongs == null) {
        break missingId;
      }

      id = R.id.text_no_item;
      TextView textNoItem = ViewBindings.findChildViewById(rootView, id);
      if (textNoItem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here after all
      // three lookups succeed.
      return new FragmentListMusicsBinding((RelativeLayout) rootView, loadingLayout, rvListSongs,
          textNoItem);
    }
    // Only the first missing id is named; for example, if loading_layout is absent, that is
    // reported even when rv_list_songs is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
