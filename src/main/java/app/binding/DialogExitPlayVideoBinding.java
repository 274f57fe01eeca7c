/*
 * Holds direct references to the views of the exit dialog layout, which combines native ad views
 * with cancel and exit controls. You get an instance in one of two ways: from inflate, which
 * builds the layout and passes its root to bind, or from bind on a root inflated elsewhere. bind
 * looks up each required view by id before it calls the private constructor, so a returned
 * instance never has a null field. The root and its child views stay together for the life of the
 * instance, and getRoot returns that same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogExitPlayVideoBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the given root to that type. A layout whose root is
     * another type fails at that cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView adAdvertiser;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final Button adCallToAction;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final ImageView adIcon;

    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final RatingBar adStars;

    /**
     * The ad container is found from the root like every other view here. The ad text, media and
     * rating views are also searched from the root, so bind does not require them to sit inside
     * this view.
     */
    @NonNull
    public final NativeAdView adView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnExit;

    @NonNull
    public final ImageView ivExit;

    /**
     * Private, so bind is the only way to get an instance. The null checks in bind are what make
     * the NonNull annotations on the fields hold.
     */
    private DialogExitPlayVideoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView adAdvertiser, @NonNull TextView adBody,
            @NonNull Button adCallToAction, @NonNull TextView adHeadline,
            @NonNull ImageView adIcon, @NonNull MediaView adMedia, @NonNull RatingBar adStars,
            @NonNull NativeAdView adView, @NonNull TextView btnCancel, @NonNull TextView btnExit,
            @NonNull ImageView ivExit) {
        this.rootView = rootView;
        this.adAdvertiser = adAdvertiser;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adMedia = adMedia;
        this.adStars = adStars;
        this.adView = adView;
        this.btnCancel = btnCancel;
        this.btnExit = btnExit;
        this.ivExit = ivExit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExitPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExitPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false, so the inflater returns the layout's own root rather
        // than the parent. A non-null parent is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.dialog_exit_play_video, parent, false);
        if (attachToParent) {
            // Attached by hand after inflation. Passing attachToParent true with a null parent
            // throws NullPointerException here.
            parent.addView(root);
        }
        // bind runs after the attach, so a missing view throws while the root is already inside
        // parent.
        return bind(root);
    }

    @NonNull
    public static DialogExitPlayVideoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Lookups run in this fixed order, and the exception names the first id that fails.
            // With ad_body and iv_exit both absent, the message names ad_body and iv_exit is never
            // tried.
            id = R.id.ad_advertiser;
            TextView adAdvertiser = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adAdvertiser == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            Button adCallToAction = (Button) ViewBindings.findChildViewById(rootView, id);
            if (adCallToAction == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView adHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adHeadline == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            ImageView adIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.ad_media;
            MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }

            id = R.id.ad_stars;
            RatingBar adStars = (RatingBar) ViewBindings.findChildViewById(rootView, id);
            if (adStars == null) {
                break missingId;
            }

            id = R.id.ad_view;
            NativeAdView adView = (NativeAdView) ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_exit;
            TextView btnExit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.iv_exit;
            ImageView ivExit = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivExit == null) {
                break missingId;
            }

            // The root itself is checked only by this cast, after every child lookup has passed. A
            // root that is not a LinearLayout throws ClassCastException.
            return new DialogExitPlayVideoBinding((LinearLayout) rootView, adAdvertiser, adBody,
                    adCallToAction, adHeadline, adIcon, adMedia, adStars, adView, btnCancel, btnExit,
                    ivExit);
        }
        // Reached only through a break, so id still holds the lookup that failed. getResourceName
        // turns that id into its full name in package:type/entry form, such as one ending in
        // id/ad_body.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
