/*
 * Binds the loading-ad layout, a ConstraintLayout root with one LinearProgressIndicator. inflate
 * builds it, and bind checks for the indicator, exposing the root both through getRoot and as
 * contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.recorder.music.bstech.videoplayer.R;

public final class LayoutLoadingAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind passes the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  private LayoutLoadingAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull LinearProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; the root is added by hand so that bind receives it
    // rather than the parent. Requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_loading_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingAdBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another type fails with ClassCastException
    // before the indicator is searched for.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      // If the indicator is missing, id still holds R.id.progressIndicator, and the throw below
      // names that ID.
      if (progressIndicator == null) {
        break missingId;
      }

      return new LayoutLoadingAdBinding(contentLayout, contentLayout,
          progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
