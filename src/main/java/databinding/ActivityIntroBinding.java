/*
 * Binds the intro layout's pager, indicator, next button and included ad block to typed fields,
 * with the ad block wrapped in its own binding. inflate builds the view tree and hands it to bind.
 * bind looks each view up by id and stops at the first one that is absent, throwing with that id's
 * resource name, so a returned binding always has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.recorder.music.bstech.videoplayer.R;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Holds the views of activity_intro: the page pager with its indicator, the next button and the
 * included native ad block.
 */
public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final CircleIndicator3 indicator;

  @NonNull
  public final LayoutNativeAdShimmerBinding layoutNativeAd;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityIntroBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNext,
      @NonNull CircleIndicator3 indicator, @NonNull LayoutNativeAdShimmerBinding layoutNativeAd,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.indicator = indicator;
    this.layoutNativeAd = layoutNativeAd;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only for layout parameters, with attach false. When
    // attachToParent is true the root is added here instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing view's
    // id for the message below.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator3 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layout_native_ad;
      View layoutNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutNativeAd == null) {
        break missingId;
      }
      // The included ad block gets its own binding, whose bind throws in the same way if the block
      // lacks its ad or shimmer view.
      LayoutNativeAdShimmerBinding binding_layoutNativeAd = LayoutNativeAdShimmerBinding.bind(layoutNativeAd);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with a
      // ClassCastException rather than the missing-view message.
      return new ActivityIntroBinding((LinearLayout) rootView, btnNext, indicator,
          binding_layoutNativeAd, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
