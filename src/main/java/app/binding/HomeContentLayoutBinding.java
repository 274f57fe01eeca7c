/*
 * Binds the home content layout to a holder exposing the content frame, the drag view, the fake
 * playback control view and the home content LinearLayout; the layout's root is a
 * MySlidingUpPanelLayout. Inflation always leaves the view detached and attaches it by hand only
 * if asked. bind then looks up the four children and throws naming the first one that is absent.
 * The root appears twice in the holder, as rootView and as slidingPanel, which are the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.view.MySlidingUpPanelLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeContentLayoutBinding implements ViewBinding {
  @NonNull
  private final MySlidingUpPanelLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final LinearLayout dragView;

  /**
   * This field is typed as a plain View, so bind only checks that a view with this id exists, not
   * what class it is.
   */
  @NonNull
  public final View fakePlaybackControl;

  @NonNull
  public final LinearLayout homeContentLayout;

  @NonNull
  public final MySlidingUpPanelLayout slidingPanel;

  private HomeContentLayoutBinding(@NonNull MySlidingUpPanelLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull LinearLayout dragView,
      @NonNull View fakePlaybackControl, @NonNull LinearLayout homeContentLayout,
      @NonNull MySlidingUpPanelLayout slidingPanel) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dragView = dragView;
    this.fakePlaybackControl = fakePlaybackControl;
    this.homeContentLayout = homeContentLayout;
    this.slidingPanel = slidingPanel;
  }

  @Override
  @NonNull
  public MySlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the view returned here as the layout
    // root, which bind needs. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.home_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeContentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Lookups stop at the first null, so a missing dragView is reported only if content_layout was
    // found; id then holds R.id.dragView for the message.
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dragView;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.fake_playback_control;
      View fakePlaybackControl = ViewBindings.findChildViewById(rootView, id);
      if (fakePlaybackControl == null) {
        break missingId;
      }

      id = R.id.home_content_layout;
      LinearLayout homeContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeContentLayout == null) {
        break missingId;
      }

      // slidingPanel is the root cast again, so the two fields always refer to the same panel; a
      // root of another class throws ClassCastException.
      MySlidingUpPanelLayout slidingPanel = (MySlidingUpPanelLayout) rootView;

      return new HomeContentLayoutBinding((MySlidingUpPanelLayout) rootView, contentLayout,
          dragView, fakePlaybackControl, homeContentLayout, slidingPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
