/*
 * Gives typed access to the views of the search screen: a toolbar with a search field, a results
 * list, a loading block and a no-items text. Callers either inflate, which builds the layout and
 * then binds its root, or call bind directly on an existing root. bind returns an instance only
 * once all the required views are found, so every public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSearchBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot. It must be a RelativeLayout or bind's final cast
     * fails.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This is the AndroidX appcompat SearchView, not android.widget.SearchView. A layout using the
     * platform widget under this id makes the cast in bind throw ClassCastException.
     */
    @NonNull
    public final SearchView search;

    @NonNull
    public final TextView textNoItem;

    /**
     * The appcompat Toolbar class, with the same rule: the view under this id must be that class
     * or a subclass.
     */
    @NonNull
    public final Toolbar toolbar;

    private FragmentSearchBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout loadingLayout, @NonNull RecyclerView recyclerView,
            @NonNull SearchView search, @NonNull TextView textNoItem, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.search = search;
        this.textNoItem = textNoItem;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attach gives a root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the returned view is the layout root. When
        // attachToParent is true, the root is added below, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Ids are checked in this order. If both loading_layout and toolbar are absent, the
            // exception names loading_layout.
            id = R.id.loading_layout;
            LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search;
            SearchView search = (SearchView) ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.text_no_item;
            TextView textNoItem = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textNoItem == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all five child lookups pass.
            return new FragmentSearchBinding((RelativeLayout) rootView, loadingLayout, recyclerView,
                    search, textNoItem, toolbar);
        }
        // id still holds the failed lookup because the block exits through a break right after it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
