/*
 * Wraps the dialog_brightness layout, giving typed access to its LinearLayout root, two
 * ImageViews, an AppCompatSeekBar and a TextView. The inflate overloads create the view and hand
 * it to bind. bind resolves the four children in order and throws, naming the id, at the first one
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class DialogBrightnessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnVolumeDown;

  /**
   * The view under seek_bar_brightness must be an AppCompatSeekBar or a subclass;
   * findChildViewById is generic, so a different class fails with ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final AppCompatSeekBar seekBarBrightness;

  @NonNull
  public final TextView textValue;

  /**
   * Private constructor; bind is the only caller, and it runs only after every lookup has returned
   * non-null.
   */
  private DialogBrightnessBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull ImageView btnVolumeDown, @NonNull AppCompatSeekBar seekBarBrightness,
      @NonNull TextView textValue) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnVolumeDown = btnVolumeDown;
    this.seekBarBrightness = seekBarBrightness;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the parent here only shapes layout params;
    // attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.dialog_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrightnessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The four ids are checked in this order, and id is updated before each lookup, so a break
      // always leaves it naming the view that failed.
      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_volume_down;
      ImageView btnVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeDown == null) {
        break missingId;
      }

      id = R.id.seek_bar_brightness;
      AppCompatSeekBar seekBarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrightness == null) {
        break missingId;
      }

      id = R.id.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // The root itself is never looked up; it is cast, and a non-LinearLayout root throws
      // ClassCastException here.
      return new DialogBrightnessBinding((LinearLayout) rootView, btnCancel, btnVolumeDown,
          seekBarBrightness, textValue);
    }
    // For example, if btn_cancel and btn_volume_down are found but seek_bar_brightness is not, id
    // holds R.id.seek_bar_brightness and the message ends in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
