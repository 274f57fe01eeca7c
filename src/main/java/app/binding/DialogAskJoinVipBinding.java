/*
 * Wraps the dialog_ask_join_vip layout, giving typed access to its ConstraintLayout root, one
 * LinearLayout and two TextViews, plus a second public reference to the root. The inflate
 * overloads defer to bind, which checks the children in a fixed order. It throws on the first id
 * it cannot find and names that id in the message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class DialogAskJoinVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnJoinVip;

  /**
   * The same object that getRoot returns; it is the root cast to ConstraintLayout, not a looked-up
   * child, so it can never be missing.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvFreeTrial;

  /**
   * Private, so every instance comes from bind with all four children already resolved.
   */
  private DialogAskJoinVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnJoinVip, @NonNull ConstraintLayout layout, @NonNull TextView tvDes,
      @NonNull TextView tvFreeTrial) {
    this.rootView = rootView;
    this.btnJoinVip = btnJoinVip;
    this.layout = layout;
    this.tvDes = tvDes;
    this.tvFreeTrial = tvFreeTrial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAskJoinVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAskJoinVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the parent only lends layout params; the manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ask_join_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAskJoinVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_join_vip;
      LinearLayout btnJoinVip = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinVip == null) {
        break missingId;
      }

      // No lookup happens here, so this step never breaks out of the block; a root that is not a
      // ConstraintLayout throws ClassCastException right here, after btn_join_vip is found but
      // before tv_des is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_free_trial;
      TextView tvFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      // The root is passed twice: once as the private rootView and once as the public layout
      // field.
      return new DialogAskJoinVipBinding((ConstraintLayout) rootView, btnJoinVip, layout, tvDes,
          tvFreeTrial);
    }
    // Only the first missing id is reported: if btn_join_vip is absent, it is named even when
    // tv_des is absent too, because the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
