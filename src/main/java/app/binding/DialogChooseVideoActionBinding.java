/*
 * Binds the dialog_choose_video_action layout to one object that holds its six action rows and the
 * text_delete label as typed fields. inflate turns the layout into a view tree, optionally adds it
 * to a parent, then hands the root to bind. bind can also be called on a tree inflated elsewhere.
 * bind checks the seven children in a fixed order and stops at the first one missing, so an
 * instance exists only when all seven were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class DialogChooseVideoActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionConvertMp3;

  @NonNull
  public final LinearLayout actionCut;

  @NonNull
  public final LinearLayout actionDelete;

  @NonNull
  public final LinearLayout actionDetail;

  @NonNull
  public final LinearLayout actionRename;

  @NonNull
  public final LinearLayout actionShare;

  @NonNull
  public final TextView textDelete;

  private DialogChooseVideoActionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionConvertMp3, @NonNull LinearLayout actionCut,
      @NonNull LinearLayout actionDelete, @NonNull LinearLayout actionDetail,
      @NonNull LinearLayout actionRename, @NonNull LinearLayout actionShare,
      @NonNull TextView textDelete) {
    this.rootView = rootView;
    this.actionConvertMp3 = actionConvertMp3;
    this.actionCut = actionCut;
    this.actionDelete = actionDelete;
    this.actionDetail = actionDetail;
    this.actionRename = actionRename;
    this.actionShare = actionShare;
    this.textDelete = textDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseVideoActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseVideoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added afterwards, so inflate and bind work on the
    // same root view. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.dialog_choose_video_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseVideoActionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error after the labeled block can report which required
    // view was absent.
    int id;
    missingId: {
      id = R.id.action_convert_mp3;
      LinearLayout actionConvertMp3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionConvertMp3 == null) {
        break missingId;
      }

      id = R.id.action_cut;
      LinearLayout actionCut = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionCut == null) {
        break missingId;
      }

      id = R.id.action_delete;
      LinearLayout actionDelete = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_detail;
      LinearLayout actionDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionDetail == null) {
        break missingId;
      }

      id = R.id.action_rename;
      LinearLayout actionRename = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionRename == null) {
        break missingId;
      }

      id = R.id.action_share;
      LinearLayout actionShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.text_delete;
      // A view with this id that is not a TextView fails here with a ClassCastException, not with
      // the missing-view message below.
      TextView textDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      // The root itself is not looked up by id. Casting it to LinearLayout requires the layout's
      // top-level element to be one.
      return new DialogChooseVideoActionBinding((LinearLayout) rootView, actionConvertMp3,
          actionCut, actionDelete, actionDetail, actionRename, actionShare, textDelete);
    }
    // Reached only through a break. getResourceName gives the package:type/name form, so a missing
    // action_cut yields a message ending in its resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
