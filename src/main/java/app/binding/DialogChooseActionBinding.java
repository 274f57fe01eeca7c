/*
 * Holds typed references to the nine action rows of the dialog_choose_action layout, so callers
 * reach them without their own findViewById calls. Both inflate overloads build the view tree and
 * hand its root to bind. An existing tree can also go straight to bind. bind resolves every child
 * by ID and fails with a named error when one is absent. Only after every lookup succeeds does it
 * call the private constructor, so a finished object holds no null row and never changes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class DialogChooseActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat btnAddToPlaylist;

  @NonNull
  public final LinearLayoutCompat btnAddToQueue;

  @NonNull
  public final LinearLayoutCompat btnCut;

  @NonNull
  public final LinearLayoutCompat btnDelete;

  @NonNull
  public final LinearLayoutCompat btnDetails;

  @NonNull
  public final LinearLayoutCompat btnPlayNext;

  @NonNull
  public final LinearLayoutCompat btnRename;

  @NonNull
  public final LinearLayoutCompat btnSend;

  @NonNull
  public final LinearLayoutCompat btnSetAsRingtone;

  /**
   * Only bind calls this, after confirming each view is non-null, so no checks are repeated here.
   */
  private DialogChooseActionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat btnAddToPlaylist, @NonNull LinearLayoutCompat btnAddToQueue,
      @NonNull LinearLayoutCompat btnCut, @NonNull LinearLayoutCompat btnDelete,
      @NonNull LinearLayoutCompat btnDetails, @NonNull LinearLayoutCompat btnPlayNext,
      @NonNull LinearLayoutCompat btnRename, @NonNull LinearLayoutCompat btnSend,
      @NonNull LinearLayoutCompat btnSetAsRingtone) {
    this.rootView = rootView;
    this.btnAddToPlaylist = btnAddToPlaylist;
    this.btnAddToQueue = btnAddToQueue;
    this.btnCut = btnCut;
    this.btnDelete = btnDelete;
    this.btnDetails = btnDetails;
    this.btnPlayNext = btnPlayNext;
    this.btnRename = btnRename;
    this.btnSend = btnSend;
    this.btnSetAsRingtone = btnSetAsRingtone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_width and layout_height attributes are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can create matching layout params. Attaching
    // is always false here and is done by the separate addView call.
    View root = inflater.inflate(R.layout.dialog_choose_action, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseActionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    // Breaking out of this labelled block skips the return. Control reaches the error only when
    // some lookup found nothing, and id then still holds the ID that failed.
    missingId: {
      id = R.id.btn_add_to_playlist;
      LinearLayoutCompat btnAddToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToPlaylist == null) {
        break missingId;
      }

      id = R.id.btn_add_to_queue;
      LinearLayoutCompat btnAddToQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToQueue == null) {
        break missingId;
      }

      id = R.id.btn_cut;
      LinearLayoutCompat btnCut = ViewBindings.findChildViewById(rootView, id);
      if (btnCut == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      LinearLayoutCompat btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_details;
      LinearLayoutCompat btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.btn_play_next;
      LinearLayoutCompat btnPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayNext == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      LinearLayoutCompat btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.btn_send;
      LinearLayoutCompat btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_set_as_ringtone;
      LinearLayoutCompat btnSetAsRingtone = ViewBindings.findChildViewById(rootView, id);
      if (btnSetAsRingtone == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. Any other root throws
      // ClassCastException here, after all children were found.
      return new DialogChooseActionBinding((LinearLayout) rootView, btnAddToPlaylist, btnAddToQueue,
          btnCut, btnDelete, btnDetails, btnPlayNext, btnRename, btnSend, btnSetAsRingtone);
    }
    // For example, if btn_add_to_playlist and btn_add_to_queue resolve but btn_cut does not, id
    // equals R.id.btn_cut. getResourceName then returns the full resource name of btn_cut, which
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
