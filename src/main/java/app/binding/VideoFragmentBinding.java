/*
 * Exposes the fragment_video tree through a holder whose root is a ConstraintLayout and whose six
 * children span framework, AppCompat, ViewPager2 and Material widget types. Both inflate overloads
 * produce the tree and pass it to bind. bind looks up the six children and builds the holder,
 * throwing on the first missing one. Every public field is final, so a binding refers to one
 * inflated tree for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.recorder.music.bstech.videoplayer.R;

public final class VideoFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout appTitle;

    @NonNull
    public final FloatingActionButton playLastVideoButton;

    @NonNull
    public final ImageView vipButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Every argument reaching here has passed a null check in bind; the root's cast is done by the
     * caller, not here.
     */
    private VideoFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appTitle,
            @NonNull FloatingActionButton playLastVideoButton, @NonNull ImageView vipButton,
            @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appTitle = appTitle;
        this.playLastVideoButton = playLastVideoButton;
        this.vipButton = vipButton;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout params from, so the root's
        // layout_ attributes are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the ConstraintLayout root; with true the inflater
        // would return the parent, and the cast in bind would fail.
        View root = inflater.inflate(R.layout.fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoFragmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            // A root that is not a ViewGroup makes this lookup return null, so the block exits at
            // once and the exception names app_title.
            id = R.id.app_title;
            LinearLayout appTitle = ViewBindings.findChildViewById(rootView, id);
            if (appTitle == null) {
                break missingId;
            }

            id = R.id.btn_play_last_video;
            FloatingActionButton playLastVideoButton = ViewBindings.findChildViewById(rootView, id);
            if (playLastVideoButton == null) {
                break missingId;
            }

            id = R.id.btn_vip;
            ImageView vipButton = ViewBindings.findChildViewById(rootView, id);
            if (vipButton == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The toolbar int is shared with any other layout declaring that ID; the search covers
            // only this root, so the match comes from fragment_video.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs after all six children are known to exist, so a wrong
            // root type shows as ClassCastException rather than the missing-view message.
            return new VideoFragmentBinding((ConstraintLayout) rootView, appTitle,
                    playLastVideoButton, vipButton, tabLayout, toolbar, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
