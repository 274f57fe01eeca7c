/*
 * Binds the dialog_choose_action_2 layout and exposes its six action rows as typed fields,
 * including album-art and shuffle rows that the nine-row dialog binding lacks. Creation runs
 * inflate then bind, or bind alone for an existing tree. bind confirms each child before the
 * private constructor stores them, so a finished object never holds a null row.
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

public final class DialogChooseActionSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat btnAddToQueue;

  @NonNull
  public final LinearLayoutCompat btnChangeAlbumArt;

  @NonNull
  public final LinearLayoutCompat btnDelete;

  @NonNull
  public final LinearLayoutCompat btnPlayNext;

  @NonNull
  public final LinearLayoutCompat btnRename;

  @NonNull
  public final LinearLayoutCompat btnShuffle;

  /**
   * Called only from bind once all six lookups have succeeded. All six parameters share one type,
   * so the argument order in bind must match these assignments; a swap would compile and put rows
   * in the wrong fields.
   */
  private DialogChooseActionSecondBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat btnAddToQueue, @NonNull LinearLayoutCompat btnChangeAlbumArt,
      @NonNull LinearLayoutCompat btnDelete, @NonNull LinearLayoutCompat btnPlayNext,
      @NonNull LinearLayoutCompat btnRename, @NonNull LinearLayoutCompat btnShuffle) {
    this.rootView = rootView;
    this.btnAddToQueue = btnAddToQueue;
    this.btnChangeAlbumArt = btnChangeAlbumArt;
    this.btnDelete = btnDelete;
    this.btnPlayNext = btnPlayNext;
    this.btnRename = btnRename;
    this.btnShuffle = btnShuffle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseActionSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the caller adds getRoot() to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseActionSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the layout root itself rather than
    // the parent, which bind needs.
    View root = inflater.inflate(R.layout.dialog_choose_action_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseActionSecondBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    // Lookups run in declaration order. When several IDs are absent, the message names the first
    // one, so btn_add_to_queue is reported before btn_shuffle.
    missingId: {
      id = R.id.btn_add_to_queue;
      LinearLayoutCompat btnAddToQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToQueue == null) {
        break missingId;
      }

      id = R.id.btn_change_album_art;
      LinearLayoutCompat btnChangeAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAlbumArt == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      LinearLayoutCompat btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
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

      id = R.id.btn_shuffle;
      LinearLayoutCompat btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a tree whose root is another type throws
      // ClassCastException at this point.
      return new DialogChooseActionSecondBinding((LinearLayout) rootView, btnAddToQueue,
          btnChangeAlbumArt, btnDelete, btnPlayNext, btnRename, btnShuffle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
