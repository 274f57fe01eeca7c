/*
 * Holds the fragment_setting view tree: a LinearLayout root plus ten children, namely five
 * LinearLayoutCompat rows, a FrameLayout, two TextViews, a plain View and a Toolbar. inflate
 * creates the tree and passes its root to bind, which can also be called on a root inflated
 * elsewhere. bind resolves the ten children in a fixed order. It either returns a binding whose
 * fields are all set or throws a NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.recorder.music.bstech.videoplayer.R;

public final class SettingFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayoutCompat aboutButton;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final LinearLayoutCompat buyProButton;

    /**
     * Typed as plain View, so any widget carrying the divider_buy_pro ID satisfies the lookup.
     */
    @NonNull
    public final View buyProDivider;

    @NonNull
    public final LinearLayoutCompat feedbackButton;

    @NonNull
    public final LinearLayoutCompat languageButton;

    @NonNull
    public final TextView languageSummary;

    @NonNull
    public final TextView numOfSong;

    /**
     * A LinearLayoutCompat looked up under num_of_song_history; the TextView from num_of_song is
     * the separate numOfSong field.
     */
    @NonNull
    public final LinearLayoutCompat numOfSongHistory;

    /**
     * This is the androidx.appcompat Toolbar, so a layout that puts the platform
     * android.widget.Toolbar under this ID would fail the cast in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    private SettingFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayoutCompat aboutButton, @NonNull FrameLayout adContainer,
            @NonNull LinearLayoutCompat buyProButton, @NonNull View buyProDivider,
            @NonNull LinearLayoutCompat feedbackButton, @NonNull LinearLayoutCompat languageButton,
            @NonNull TextView languageSummary, @NonNull TextView numOfSong,
            @NonNull LinearLayoutCompat numOfSongHistory, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.aboutButton = aboutButton;
        this.adContainer = adContainer;
        this.buyProButton = buyProButton;
        this.buyProDivider = buyProDivider;
        this.feedbackButton = feedbackButton;
        this.languageButton = languageButton;
        this.languageSummary = languageSummary;
        this.numOfSong = numOfSong;
        this.numOfSongHistory = numOfSongHistory;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root carries no layout params from the layout file until the
        // caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent but with attach false gives the root layout params suited
        // to that parent while still returning the root itself for bind.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingFragmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            // Lookups start with about and end with toolbar, so when both are missing the message
            // names about; adding a field means adding a lookup here and a constructor argument in
            // matching order.
            id = R.id.about;
            LinearLayoutCompat aboutButton = ViewBindings.findChildViewById(rootView, id);
            if (aboutButton == null) {
                break missingId;
            }

            id = R.id.admob_banner;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.buy_pro;
            LinearLayoutCompat buyProButton = ViewBindings.findChildViewById(rootView, id);
            if (buyProButton == null) {
                break missingId;
            }

            id = R.id.divider_buy_pro;
            View buyProDivider = ViewBindings.findChildViewById(rootView, id);
            if (buyProDivider == null) {
                break missingId;
            }

            id = R.id.feedback;
            LinearLayoutCompat feedbackButton = ViewBindings.findChildViewById(rootView, id);
            if (feedbackButton == null) {
                break missingId;
            }

            id = R.id.language;
            LinearLayoutCompat languageButton = ViewBindings.findChildViewById(rootView, id);
            if (languageButton == null) {
                break missingId;
            }

            id = R.id.language_summary;
            TextView languageSummary = ViewBindings.findChildViewById(rootView, id);
            if (languageSummary == null) {
                break missingId;
            }

            id = R.id.num_of_song;
            TextView numOfSong = ViewBindings.findChildViewById(rootView, id);
            if (numOfSong == null) {
                break missingId;
            }

            id = R.id.num_of_song_history;
            LinearLayoutCompat numOfSongHistory = ViewBindings.findChildViewById(rootView, id);
            if (numOfSongHistory == null) {
                break missingId;
            }

            // R.id.toolbar is the same int in every layout that declares that ID, fragment_video
            // included; the search stays inside this root, so another screen's toolbar is never
            // picked up.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new SettingFragmentBinding((LinearLayout) rootView, aboutButton, adContainer,
                    buyProButton, buyProDivider, feedbackButton, languageButton, languageSummary,
                    numOfSong, numOfSongHistory, toolbar);
        }
        // Reached only through a break, while id still holds the failed lookup's value; the
        // message reads Missing required view with ID: followed by package:id/language_summary
        // when that TextView is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
