/*
 * Holds typed references to the views of the promotional app dialog layout, so callers need no
 * findViewById lookups. Both inflate overloads build the view tree and hand its root to bind. bind
 * looks up each required child and either returns an immutable holder or throws, naming the first
 * missing view by its resource name. Callers show or attach getRoot() and wire listeners through
 * the public fields; the holder keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPromotionalAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final ImageFilterView appIcon;

  @NonNull
  public final ConstraintLayout appInfo;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView downloadButton;

  /**
   * This is the same object as rootView, exposed under the root layout's own field name; bind sets
   * both from one cast.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private DialogPromotionalAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appDescription, @NonNull ImageFilterView appIcon,
      @NonNull ConstraintLayout appInfo, @NonNull TextView appTitle,
      @NonNull AppCompatImageView closeButton, @NonNull TextView downloadButton,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.appDescription = appDescription;
    this.appIcon = appIcon;
    this.appInfo = appInfo;
    this.appTitle = appTitle;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromotionalAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromotionalAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // then done by hand, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_promotional_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromotionalAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view in lookup order. For example, if app_des and app_icon exist but app_info does not, the
    // message names app_info and the later ids are never checked.
    missingId: {
      id = R.id.app_des;
      TextView appDescription = ViewBindings.findChildViewById(rootView, id);
      if (appDescription == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageFilterView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_info;
      ConstraintLayout appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new DialogPromotionalAppBinding((ConstraintLayout) rootView, appDescription, appIcon,
          appInfo, appTitle, closeButton, downloadButton, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
