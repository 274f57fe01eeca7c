/*
 * Wraps the timer dialog content layout in a holder with typed fields: a LinearLayout holding plus
 * and minus buttons, an enable switch, a seek bar and a text view. inflate builds the tree and
 * forwards its root to bind. bind resolves the five children in a fixed order and either returns
 * the holder or throws a NullPointerException naming the first id not found. The fields are final
 * and set once, so a new view tree needs a new binding.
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

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.view.MySwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTimerContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addOneButton;

  @NonNull
  public final MySwitch enableTimerSwitch;

  @NonNull
  public final ImageView removeOneButton;

  @NonNull
  public final AppCompatSeekBar timerSeekBar;

  @NonNull
  public final TextView timerText;

  private DialogTimerContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addOneButton, @NonNull MySwitch enableTimerSwitch,
      @NonNull ImageView removeOneButton, @NonNull AppCompatSeekBar timerSeekBar,
      @NonNull TextView timerText) {
    this.rootView = rootView;
    this.addOneButton = addOneButton;
    this.enableTimerSwitch = enableTimerSwitch;
    this.removeOneButton = removeOneButton;
    this.timerSeekBar = timerSeekBar;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true adds the view afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_timer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimerContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Lookups run btn_add_one, btn_enable_timer, btn_remove_one, seek_bar_timer, then text_timer,
    // and a break leaves id on the one that failed. For example, a missing seek bar reports
    // seek_bar_timer even if text_timer is also absent.
    missingId: {
      id = R.id.btn_add_one;
      ImageView addOneButton = ViewBindings.findChildViewById(rootView, id);
      if (addOneButton == null) {
        break missingId;
      }

      id = R.id.btn_enable_timer;
      // The result is typed to MySwitch, so a view with this id of another class fails the cast at
      // this assignment.
      MySwitch enableTimerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableTimerSwitch == null) {
        break missingId;
      }

      id = R.id.btn_remove_one;
      ImageView removeOneButton = ViewBindings.findChildViewById(rootView, id);
      if (removeOneButton == null) {
        break missingId;
      }

      id = R.id.seek_bar_timer;
      AppCompatSeekBar timerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timerSeekBar == null) {
        break missingId;
      }

      id = R.id.text_timer;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // Casting the root assumes the layout's root is a LinearLayout.
      return new DialogTimerContentBinding((LinearLayout) rootView, addOneButton, enableTimerSwitch,
          removeOneButton, timerSeekBar, timerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
