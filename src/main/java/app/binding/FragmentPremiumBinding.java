/*
 * Binds the premium screen's layout to typed fields covering the plan list, the offer and free
 * trial controls, a countdown row of day, hour, minute and second texts, and the decorative
 * images. inflate builds the layout with a possible parent's layout params, attaches it only on
 * request, and then calls bind. bind walks the required ids in a fixed order and either returns a
 * fully populated instance or throws for the first id it cannot find. Callers read the public
 * fields directly. The class itself sets no text, adapter or listener on any of them.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPremiumBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind's final cast guarantees that it is a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bgVip;

    @NonNull
    public final ImageView btnClose;

    /**
     * Declared as ConstraintLayout, not Button, so btn_free_trial in the layout must be a
     * ConstraintLayout or a subclass. Otherwise the cast in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout btnFreeTrial;

    @NonNull
    public final TextView dayDivider;

    /**
     * Group is a ConstraintLayout helper that still lives in the view tree, so findChildViewById
     * finds it like any other child. Both groups are required.
     */
    @NonNull
    public final Group groupBecomeVipMember;

    @NonNull
    public final Group groupIapOffer;

    /**
     * A Guideline is also a view in the tree, so the layout must give it the id guideline or bind
     * throws.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Typed as AppCompatImageView rather than ImageView, so the inflated view must be that class
     * or a subclass for the cast in bind to pass.
     */
    @NonNull
    public final AppCompatImageView halfCircleBottom;

    @NonNull
    public final AppCompatImageView halfCircleTop;

    @NonNull
    public final ImageView ivDone;

    @NonNull
    public final ImageView ivNoAds;

    @NonNull
    public final ImageView ivRun;

    @NonNull
    public final ImageView ivTime;

    @NonNull
    public final LinearLayout layoutDays;

    @NonNull
    public final CardView layoutFreeTrial;

    /**
     * Only the RecyclerView is bound here. bind sets no adapter or layout manager, so it shows no
     * items until a caller attaches them.
     */
    @NonNull
    public final RecyclerView rvVipPlan;

    @NonNull
    public final ConstraintLayout saleOff;

    @NonNull
    public final TextView tvBecomeVipMember;

    @NonNull
    public final TextView tvDay;

    @NonNull
    public final TextView tvEndingIn;

    @NonNull
    public final TextView tvFreeTrial;

    @NonNull
    public final TextView tvHour;

    @NonNull
    public final TextView tvIapHint;

    @NonNull
    public final TextView tvIapHint2;

    @NonNull
    public final TextView tvMinute;

    @NonNull
    public final TextView tvSaleOff;

    @NonNull
    public final TextView tvSecond;

    @NonNull
    public final TextView tvVip;

    @NonNull
    public final LinearLayout vipFeatureLayout;

    /**
     * Private, so every instance comes from bind, which has already confirmed each argument is
     * non-null. The parameter order must match the argument order of the call in bind.
     */
    private FragmentPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgVip,
            @NonNull ImageView btnClose, @NonNull ConstraintLayout btnFreeTrial,
            @NonNull TextView dayDivider, @NonNull Group groupBecomeVipMember,
            @NonNull Group groupIapOffer, @NonNull Guideline guideline,
            @NonNull AppCompatImageView halfCircleBottom, @NonNull AppCompatImageView halfCircleTop,
            @NonNull ImageView ivDone, @NonNull ImageView ivNoAds, @NonNull ImageView ivRun,
            @NonNull ImageView ivTime, @NonNull LinearLayout layoutDays,
            @NonNull CardView layoutFreeTrial, @NonNull RecyclerView rvVipPlan,
            @NonNull ConstraintLayout saleOff, @NonNull TextView tvBecomeVipMember,
            @NonNull TextView tvDay, @NonNull TextView tvEndingIn, @NonNull TextView tvFreeTrial,
            @NonNull TextView tvHour, @NonNull TextView tvIapHint, @NonNull TextView tvIapHint2,
            @NonNull TextView tvMinute, @NonNull TextView tvSaleOff, @NonNull TextView tvSecond,
            @NonNull TextView tvVip, @NonNull LinearLayout vipFeatureLayout) {
        this.rootView = rootView;
        this.bgVip = bgVip;
        this.btnClose = btnClose;
        this.btnFreeTrial = btnFreeTrial;
        this.dayDivider = dayDivider;
        this.groupBecomeVipMember = groupBecomeVipMember;
        this.groupIapOffer = groupIapOffer;
        this.guideline = guideline;
        this.halfCircleBottom = halfCircleBottom;
        this.halfCircleTop = halfCircleTop;
        this.ivDone = ivDone;
        this.ivNoAds = ivNoAds;
        this.ivRun = ivRun;
        this.ivTime = ivTime;
        this.layoutDays = layoutDays;
        this.layoutFreeTrial = layoutFreeTrial;
        this.rvVipPlan = rvVipPlan;
        this.saleOff = saleOff;
        this.tvBecomeVipMember = tvBecomeVipMember;
        this.tvDay = tvDay;
        this.tvEndingIn = tvEndingIn;
        this.tvFreeTrial = tvFreeTrial;
        this.tvHour = tvHour;
        this.tvIapHint = tvIapHint;
        this.tvIapHint2 = tvIapHint2;
        this.tvMinute = tvMinute;
        this.tvSaleOff = tvSaleOff;
        this.tvSecond = tvSecond;
        this.tvVip = tvVip;
        this.vipFeatureLayout = vipFeatureLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that bind received, with the covariant ConstraintLayout return
        // type, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no parent layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so root is the layout's own root view rather than parent.
        View root = inflater.inflate(R.layout.fragment_premium, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException at addView.
            parent.addView(root);
        }
        // The lookups happen after the attach, so a missing view throws while the root is already
        // in parent.
        return bind(root);
    }

    /**
     * Looks up every required view by id under rootView, and builds nothing if any lookup fails. A
     * null from findChildViewById ends the search with a NullPointerException naming that id. rootView must be
     * a ConstraintLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static FragmentPremiumBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // The search order is fixed: the first id that returns null stops everything, and
            // later ids are never tried. If bg_vip is present but btn_close and tv_vip are both
            // absent, the message names btn_close only.
            id = R.id.bg_vip;
            ImageView bgVip = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bgVip == null) {
                break missingId;
            }

            id = R.id.btn_close;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_free_trial;
            // Each lookup casts to the field's type with no instanceof check. A view of the wrong
            // type under a correct id throws ClassCastException rather than being reported as
            // missing.
            ConstraintLayout btnFreeTrial = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnFreeTrial == null) {
                break missingId;
            }

            id = R.id.day_divider;
            TextView dayDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dayDivider == null) {
                break missingId;
            }

            id = R.id.group_become_vip_member;
            // Group lookups behave like the others: a layout without group_become_vip_member stops
            // bind here, even though a Group draws nothing.
            Group groupBecomeVipMember = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupBecomeVipMember == null) {
                break missingId;
            }

            id = R.id.group_iap_offer;
            Group groupIapOffer = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupIapOffer == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.half_circle_bottom;
            // The cast succeeds only if the inflated view is an AppCompatImageView or one of its
            // subclasses.
            AppCompatImageView halfCircleBottom = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (halfCircleBottom == null) {
                break missingId;
            }

            id = R.id.half_circle_top;
            AppCompatImageView halfCircleTop = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (halfCircleTop == null) {
                break missingId;
            }

            id = R.id.iv_done;
            ImageView ivDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDone == null) {
                break missingId;
            }

            id = R.id.iv_no_ads;
            ImageView ivNoAds = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivNoAds == null) {
                break missingId;
            }

            id = R.id.iv_run;
            ImageView ivRun = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRun == null) {
                break missingId;
            }

            id = R.id.iv_time;
            ImageView ivTime = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTime == null) {
                break missingId;
            }

            id = R.id.layout_days;
            LinearLayout layoutDays = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutDays == null) {
                break missingId;
            }

            id = R.id.layout_free_trial;
            CardView layoutFreeTrial = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (layoutFreeTrial == null) {
                break missingId;
            }

            id = R.id.rv_vip_plan;
            // Found the same way as the plain views. The search does not descend into adapter
            // items, because none exist yet at bind time.
            RecyclerView rvVipPlan = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvVipPlan == null) {
                break missingId;
            }

            id = R.id.sale_off;
            ConstraintLayout saleOff = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (saleOff == null) {
                break missingId;
            }

            id = R.id.tv_become_vip_member;
            TextView tvBecomeVipMember = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBecomeVipMember == null) {
                break missingId;
            }

            id = R.id.tv_day;
            TextView tvDay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            id = R.id.tv_ending_in;
            TextView tvEndingIn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEndingIn == null) {
                break missingId;
            }

            id = R.id.tv_free_trial;
            TextView tvFreeTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFreeTrial == null) {
                break missingId;
            }

            id = R.id.tv_hour;
            TextView tvHour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHour == null) {
                break missingId;
            }

            id = R.id.tv_iap_hint;
            TextView tvIapHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIapHint == null) {
                break missingId;
            }

            id = R.id.tv_iap_hint_2;
            // The id tv_iap_hint_2 maps to the field tvIapHint2. It is a separate view from
            // tv_iap_hint and is checked on its own.
            TextView tvIapHint2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIapHint2 == null) {
                break missingId;
            }

            id = R.id.tv_minute;
            TextView tvMinute = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMinute == null) {
                break missingId;
            }

            id = R.id.tv_sale_off;
            TextView tvSaleOff = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSaleOff == null) {
                break missingId;
            }

            id = R.id.tv_second;
            TextView tvSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSecond == null) {
                break missingId;
            }

            id = R.id.tv_vip;
            TextView tvVip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVip == null) {
                break missingId;
            }

            id = R.id.vip_feature_layout;
            // Last lookup in the chain. Reaching the constructor call below means every required
            // id was found.
            LinearLayout vipFeatureLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (vipFeatureLayout == null) {
                break missingId;
            }

            // Many arguments share the TextView or ImageView type, so swapping two of them still
            // compiles but binds fields to the wrong views. Keep this order aligned with the
            // constructor's parameters. The root cast happens here, after all child lookups.
            return new FragmentPremiumBinding((ConstraintLayout) rootView, bgVip, btnClose,
                    btnFreeTrial, dayDivider, groupBecomeVipMember, groupIapOffer, guideline,
                    halfCircleBottom, halfCircleTop, ivDone, ivNoAds, ivRun, ivTime, layoutDays,
                    layoutFreeTrial, rvVipPlan, saleOff, tvBecomeVipMember, tvDay, tvEndingIn,
                    tvFreeTrial, tvHour, tvIapHint, tvIapHint2, tvMinute, tvSaleOff, tvSecond,
                    tvVip, vipFeatureLayout);
        }
        // Only reached by a break, so id holds the lookup that returned null, and its full
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
