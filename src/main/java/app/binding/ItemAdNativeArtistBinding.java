/*
 * Binds a layout whose LinearLayout root has descendants including a NativeAdView and the
 * headline, advertiser, icon, star-rating and call-to-action views. inflate and inflateAttached
 * pass the inflated tree to bind. bind requires all six views by ID and throws, naming the first
 * one missing, rather than returning a partial binding.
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

import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for res/layout/item_ad_native_artist.xml.
 */
public final class ItemAdNativeArtistBinding implements ViewBinding {

    /**
     * The inflated view cast to LinearLayout; it differs from adView, which is looked up as a
     * descendant.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView adAdvertiser;

    @NonNull
    public final Button adCallToAction;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final ImageView adIcon;

    @NonNull
    public final RatingBar adStars;

    /**
     * Found as a descendant by ID, not the root; getRoot still returns the LinearLayout.
     */
    @NonNull
    public final NativeAdView adView;

    private ItemAdNativeArtistBinding(
            @NonNull LinearLayout root,
            @NonNull TextView adAdvertiser,
            @NonNull Button adCallToAction,
            @NonNull TextView adHeadline,
            @NonNull ImageView adIcon,
            @NonNull RatingBar adStars,
            @NonNull NativeAdView adView) {
        this.root = root;
        this.adAdvertiser = adAdvertiser;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adStars = adStars;
        this.adView = adView;
    }

    /**
     * Each lookup must succeed before the next one is tried, in the order ad_advertiser,
     * ad_call_to_action, ad_headline, ad_icon, ad_stars, ad_view. id is kept current so the
     * exception names the first missing view.
     */
    @NonNull
    public static ItemAdNativeArtistBinding bind(@NonNull View view) {
        int id = R.id.ad_advertiser;
        TextView adAdvertiser = (TextView) ViewBindings.findChildViewById(view, id);
        if (adAdvertiser != null) {
            id = R.id.ad_call_to_action;
            Button adCallToAction = (Button) ViewBindings.findChildViewById(view, id);
            if (adCallToAction != null) {
                id = R.id.ad_headline;
                TextView adHeadline = (TextView) ViewBindings.findChildViewById(view, id);
                if (adHeadline != null) {
                    id = R.id.ad_icon;
                    ImageView adIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (adIcon != null) {
                        id = R.id.ad_stars;
                        RatingBar adStars = (RatingBar) ViewBindings.findChildViewById(view, id);
                        if (adStars != null) {
                            id = R.id.ad_view;
                            NativeAdView adView = (NativeAdView) ViewBindings.findChildViewById(view, id);
                            if (adView != null) {
                                return new ItemAdNativeArtistBinding((LinearLayout) view,
                                        adAdvertiser,
                                        adCallToAction,
                                        adHeadline,
                                        adIcon,
                                        adStars,
                                        adView);
                            }
                        }
                    }
                }
            }
        }
        // For example, if ad_stars is absent, the message names ad_stars and ad_view is never
        // looked up.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static ItemAdNativeArtistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Attaching is done by addView after inflation, not by the inflater; attachToParent true with
     * a null parent throws NullPointerException.
     */
    @NonNull
    public static ItemAdNativeArtistBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_ad_native_artist, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
