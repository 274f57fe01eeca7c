/*
 * Hosts the song list for one category or folder under a toolbar with back, search and shuffle
 * actions. newInstance packs id, title and folder path into the arguments, onCreate unpacks them,
 * and onViewCreated uses them to title the toolbar and to build a SongListFragment in the child
 * container. Shuffle is forwarded to whatever SongListFragment sits in that container. Search
 * swaps the activity's content layout for a SearchFragment on the back stack, and back pops the
 * activity's back stack.
 */
package com.gallatra.musicplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.recorder.music.bstech.videoplayer.R;

public class DetailFragment extends Fragment {

    private long categoryId;
    private String folderPath;
    private String title;

    /**
     * The values go into the arguments, so they survive recreation; onCreate reads them back.
     */
    public static DetailFragment newInstance(long id, String title, String folderPath) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", id);
        // The folder path is stored under the key "category_type", and onCreate reads it back
        // under that same key, so both sides must change together.
        args.putString("category_type", folderPath);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without the arguments that
        // newInstance sets.
        categoryId = requireArguments().getLong("category_id");
        folderPath = requireArguments().getString("category_type");
        title = requireArguments().getString("title");
    }

    private void onShuffleClicked(View view) {
        // Finds the child placed by onViewCreated; instanceof is false for null, so a tap before
        // that transaction has run does nothing.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).shuffleAll();
        }
    }

    private void onBackClicked(View view) {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    private void onViewReady(View view) {

    }

    /**
     * Returning false tells the toolbar that any item other than search was not handled here.
     */
    private boolean onMenuItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Uses the activity's fragment manager rather than the child one, so the search screen
            // replaces this whole fragment, and back returns to it.
            transaction.replace(R.id.content_layout, SearchFragment.newInstance());
            transaction.addToBackStack(null);
            transaction.commit();
            return true;
        }
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        toolbar.inflateMenu(R.menu.menu_detail);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClicked);

        view.findViewById(R.id.btn_shuffle).setOnClickListener(this::onShuffleClicked);
        // The song list is placed through this fragment's child fragment manager. It is replaced on every
        // view creation, so it always matches this category.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.layout_list_song, SongListFragment.newInstance(
                8, title, categoryId, folderPath
        ));

        // commit schedules the transaction instead of running it at once, so the child appears in
        // the container slightly later.
        transaction.commit();

        onViewReady(view);
    }
}
