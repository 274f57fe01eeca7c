/*
 * Wraps the fragment_list_musics_trans layout, giving typed access to its LinearLayout root, a
 * FrameLayout and a RecyclerView. It binds no loading or empty-state view. The inflate overloads
 * create the view and bind checks both children in order, throwing on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class FragmentListMusicsTransBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBannerAd;

  @NonNull
  public final RecyclerView rvListSongs;

  /**
   * Private; bind is the only caller.
   */
  private FragmentListMusicsTransBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBannerAd, @NonNull RecyclerView rvListSongs) {
    this.rootView = rootView;
    this.flBannerAd = flBannerAd;
    this.rvListSongs = rvListSongs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListMusicsTransBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListMusicsTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_list_musics_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListMusicsTransBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // fl_banner_ad is looked up first, so if both children are missing, only fl_banner_ad is
      // named.
      id = R.id.fl_banner_ad;
      FrameLayout flBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (flBannerAd == null) {
        break missingId;
      }

      id = R.id.rv_list_songs;
      RecyclerView rvListSongs = ViewBindings.findChildViewById(rootView, id);
      if (rvListSongs == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentListMusicsTransBinding((LinearLayout) rootView, flBannerAd, rvListSongs);
    }
    // id still holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
