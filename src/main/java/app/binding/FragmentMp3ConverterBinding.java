/*
 * Binds the fragment_mp3_converter layout: a ConstraintLayout root holding a toolbar and a
 * FrameLayout for the song list. inflate creates the tree and passes it to bind. bind finds both
 * children and throws, naming the first absent ID, when either is missing. Otherwise it returns a
 * holder whose references never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class FragmentMp3ConverterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as a FrameLayout. Any children it has are not bound here and must be looked up
   * separately.
   */
  @NonNull
  public final FrameLayout layoutListSong;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMp3ConverterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutListSong, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutListSong = layoutListSong;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMp3ConverterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMp3ConverterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mp3_converter, parent, false);
    // When attachToParent is true, parent must be non-null. The root then joins parent with the
    // layout params the inflater built from it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMp3ConverterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.layout_list_song;
      FrameLayout layoutListSong = ViewBindings.findChildViewById(rootView, id);
      if (layoutListSong == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. The root cast requires a
      // ConstraintLayout at the top of the layout.
      return new FragmentMp3ConverterBinding((ConstraintLayout) rootView, layoutListSong, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
