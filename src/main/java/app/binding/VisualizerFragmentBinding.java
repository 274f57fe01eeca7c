/*
 * Gives typed access to the fragment_visuslizer tree: a LinearLayout root over a TextView, a
 * FrameLayout, an ImageView, a ConstraintLayout and a VisualizerFullView. inflate builds the tree
 * and defers to bind. bind finds the five children in order and stops at the first absent one with
 * a NullPointerException that carries its resource name. A returned binding therefore always holds
 * all five views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.visualizer.VisualizerFullView;

public final class VisualizerFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView enableVisualizerButton;

    @NonNull
    public final FrameLayout bannerAdContainer;

    @NonNull
    public final ImageView waveImage;

    @NonNull
    public final ConstraintLayout enableVisualizerLayout;

    /**
     * The lookup in bind casts straight to VisualizerFullView, so the view under
     * visualizer_full_view must be that class or a subclass of it.
     */
    @NonNull
    public final VisualizerFullView visualizerView;

    /**
     * Only bind constructs instances, and only after every lookup has returned a non-null view.
     */
    private VisualizerFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView enableVisualizerButton, @NonNull FrameLayout bannerAdContainer,
            @NonNull ImageView waveImage, @NonNull ConstraintLayout enableVisualizerLayout,
            @NonNull VisualizerFullView visualizerView) {
        this.rootView = rootView;
        this.enableVisualizerButton = enableVisualizerButton;
        this.bannerAdContainer = bannerAdContainer;
        this.waveImage = waveImage;
        this.enableVisualizerLayout = enableVisualizerLayout;
        this.visualizerView = visualizerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VisualizerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VisualizerFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // R.layout.fragment_visuslizer must match the resource file name exactly; renaming the
        // file breaks compilation here.
        View root = inflater.inflate(R.layout.fragment_visuslizer, parent, false);
        // Only an explicit attach reaches addView, and that requires parent to be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VisualizerFragmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            id = R.id.btn_enable_visualizer;
            TextView enableVisualizerButton = ViewBindings.findChildViewById(rootView, id);
            if (enableVisualizerButton == null) {
                break missingId;
            }

            id = R.id.fl_banner_ad;
            FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdContainer == null) {
                break missingId;
            }

            id = R.id.image_wave;
            ImageView waveImage = ViewBindings.findChildViewById(rootView, id);
            if (waveImage == null) {
                break missingId;
            }

            // A ConstraintLayout subclass passes this unchecked cast, but any other ViewGroup
            // under layout_enable_visualizer throws ClassCastException at this assignment.
            id = R.id.layout_enable_visualizer;
            ConstraintLayout enableVisualizerLayout = ViewBindings.findChildViewById(rootView, id);
            if (enableVisualizerLayout == null) {
                break missingId;
            }

            id = R.id.visualizer_full_view;
            VisualizerFullView visualizerView = ViewBindings.findChildViewById(rootView, id);
            if (visualizerView == null) {
                break missingId;
            }

            return new VisualizerFragmentBinding((LinearLayout) rootView, enableVisualizerButton,
                    bannerAdContainer, waveImage, enableVisualizerLayout, visualizerView);
        }
        // Reached only after a break: a tree holding the first two children but lacking image_wave
        // reports a name ending in id/image_wave.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
