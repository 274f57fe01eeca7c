/*
 * Wraps the nav_layout hierarchy, rooted at a ScrollView, in a holder exposing seven
 * LinearLayoutCompat rows and three TextViews. inflate builds the hierarchy and hands its root to
 * bind, and bind can also be called directly on a root the caller already has. bind resolves the
 * ten children one by one through ViewBindings and builds the holder only if all ten exist, so
 * callers can use every field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class NavLayoutBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayoutCompat navFeedback;

    @NonNull
    public final LinearLayoutCompat navInfo;

    @NonNull
    public final LinearLayoutCompat navMp3Convert;

    @NonNull
    public final LinearLayoutCompat navMusic;

    @NonNull
    public final LinearLayoutCompat navPro;

    @NonNull
    public final LinearLayoutCompat navSetting;

    @NonNull
    public final LinearLayoutCompat navVideo;

    @NonNull
    public final TextView totalMp3Convert;

    @NonNull
    public final TextView totalMusics;

    @NonNull
    public final TextView totalVideos;

    /**
     * Only bind calls this, after all ten lookups succeed; the argument order must match the new
     * call in bind, since many parameters share a type and a swap would still compile.
     */
    private NavLayoutBinding( @NonNull ScrollView rootView, @NonNull LinearLayoutCompat navFeedback,
            @NonNull LinearLayoutCompat navInfo, @NonNull LinearLayoutCompat navMp3Convert,
            @NonNull LinearLayoutCompat navMusic, @NonNull LinearLayoutCompat navPro,
            @NonNull LinearLayoutCompat navSetting, @NonNull LinearLayoutCompat navVideo,
            @NonNull TextView totalMp3Convert, @NonNull TextView totalMusics,
            @NonNull TextView totalVideos) {
        this.rootView = rootView;
        this.navFeedback = navFeedback;
        this.navInfo = navInfo;
        this.navMp3Convert = navMp3Convert;
        this.navMusic = navMusic;
        this.navPro = navPro;
        this.navSetting = navSetting;
        this.navVideo = navVideo;
        this.totalMp3Convert = totalMp3Convert;
        this.totalMusics = totalMusics;
        this.totalVideos = totalVideos;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the returned root belongs to no parent, and its
     * layout_ attributes are not applied because there is no parent to turn them into layout
     * params.
     */
    @NonNull
    public static NavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed on purpose: if the inflater attached the root itself it would return the
        // parent rather than nav_layout's root, and bind would then be handed the wrong view.
        View root = inflater.inflate(R.layout.nav_layout, parent, false);
        // With attachToParent true and parent null this call throws, so callers that attach must
        // supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            // findChildViewById searches the root's descendants but not the root itself, and
            // returns null when the root is not a ViewGroup; in that case the very first lookup
            // fails and the exception names nav_feedback.
            id = R.id.nav_feedback;
            LinearLayoutCompat navFeedback = ViewBindings.findChildViewById(rootView, id);
            if (navFeedback == null) {
                break missingId;
            }

            id = R.id.nav_info;
            LinearLayoutCompat navInfo = ViewBindings.findChildViewById(rootView, id);
            if (navInfo == null) {
                break missingId;
            }

            id = R.id.nav_mp3_convert;
            LinearLayoutCompat navMp3Convert = ViewBindings.findChildViewById(rootView, id);
            if (navMp3Convert == null) {
                break missingId;
            }

            id = R.id.nav_music;
            LinearLayoutCompat navMusic = ViewBindings.findChildViewById(rootView, id);
            if (navMusic == null) {
                break missingId;
            }

            id = R.id.nav_pro;
            LinearLayoutCompat navPro = ViewBindings.findChildViewById(rootView, id);
            if (navPro == null) {
                break missingId;
            }

            id = R.id.nav_setting;
            LinearLayoutCompat navSetting = ViewBindings.findChildViewById(rootView, id);
            if (navSetting == null) {
                break missingId;
            }

            id = R.id.nav_video;
            LinearLayoutCompat navVideo = ViewBindings.findChildViewById(rootView, id);
            if (navVideo == null) {
                break missingId;
            }

            id = R.id.tv_total_mp3_convert;
            TextView totalMp3Convert = ViewBindings.findChildViewById(rootView, id);
            if (totalMp3Convert == null) {
                break missingId;
            }

            id = R.id.tv_total_musics;
            TextView totalMusics = ViewBindings.findChildViewById(rootView, id);
            if (totalMusics == null) {
                break missingId;
            }

            id = R.id.tv_total_videos;
            TextView totalVideos = ViewBindings.findChildViewById(rootView, id);
            if (totalVideos == null) {
                break missingId;
            }

            return new NavLayoutBinding((ScrollView) rootView, navFeedback, navInfo,
                    navMp3Convert, navMusic, navPro, navSetting, navVideo, totalMp3Convert,
                    totalMusics, totalVideos);
        }
        // getResourceName turns the int ID back into its full name of the form package:id/entry,
        // so a hierarchy lacking tv_total_videos yields a message ending in id/tv_total_videos.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
