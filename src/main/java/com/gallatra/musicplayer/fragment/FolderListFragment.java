/*
 * Lists the music folders stored in the music folder preferences and lets the user open or act on
 * one. initViews must run before the other callbacks, because it creates the folders list, adapter
 * and views that loadData, onLoadStarted and onLoadFinished use. loadData rebuilds the list from
 * the preference entries, and onLoadFinished then shows either the list or the empty text. A tap
 * opens a DetailFragment for that folder, while a long press records the row and shows
 * ChooseListActionDialog.
 */
package com.gallatra.musicplayer.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.adapter.FolderAdapter;
import com.gallatra.musicplayer.listener.RecyclerItemClickListener;
import com.gallatra.musicplayer.model.Folder;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FolderListFragment extends SongListBaseFragment {
    private List<Folder> folders;
    private FolderAdapter folderAdapter;
    private RecyclerView folderRecycler;
    private TextView emptyText;
    private View loadingView;
    /**
     * Index of the last long-pressed row; it starts at 0, so loadSongs and playAllSongs act on the
     * first folder until a long press changes it.
     */
    private int selectedIndex;

    public static FolderListFragment newInstance() {
        return new FolderListFragment();
    }

    @Override
    public void onRename() {

    }

    @Override
    public void onChangeAlbumArt() {

    }

    /**
     * Replaces the content area with the folder's detail screen and adds the transaction to the
     * back stack, so Back returns to this list.
     */
    private void openFolder(int index) {
        Folder folder = folders.get(index);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_layout, DetailFragment.newInstance(folder.getId(), folder.getName(), folder.getPath()));
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void onLoadStarted() {
        emptyText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        folderRecycler.setVisibility(View.GONE);
    }



    @Override
    protected void playAllSongs() {
        // Plays the songs list shuffled, passing the folder's synthetic id, the constant 8 and the
        // folder path to MediaStoreHelper; loadSongs fills that list for the same selected folder.
        MediaStoreHelper.playShuffledFrom(getActivity(), songs, folders.get(selectedIndex).getId(), 8,folders.get(selectedIndex).getPath());
    }

    @Override
    protected void onDataChanged() {
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete() {

    }

    @Override
    protected void loadData() {
        // Every entry in the preference file becomes one folder: the key is the folder path and
        // the value, read as text, is the file count.
        Set<? extends Map.Entry<String, ?>> entries = AppUtils.getMusicFolderPrefs(getContext()).getAll().entrySet();
        folders.clear();
        long i = 0;
        // Folders read from preferences get synthetic negative ids.
        for (Map.Entry<String, ?> entry : entries) {
            i++;
            String path = entry.getKey();
            Folder folder = new Folder();
            // i is incremented before use, so the first entry gets id -11, the second -12, and so
            // on; which folder gets which id follows the map's iteration order.
            folder.setId(-10 - i);
            folder.setPath(path);
            // The name is the text after the last slash and the parent the text before it: a key
            // of /storage/Music/Rock gives name Rock and parent /storage/Music; a key with no
            // slash makes the second substring throw StringIndexOutOfBoundsException.
            folder.setName(path.substring(path.lastIndexOf("/") + 1));
            folder.setParentDir(path.substring(0, path.lastIndexOf("/")));
            // Integer.parseInt throws NumberFormatException if the stored value is not a whole
            // number.
            folder.setFileCount(Integer.parseInt(entry.getValue().toString()));
            folders.add(folder);
        }
    }

    @Override
    protected void initViews(View view) {
        folders = new ArrayList<>();
        folderAdapter = new FolderAdapter(this, folders, null);
        folderRecycler = view.findViewById(R.id.recycler_view);
        folderRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        folderRecycler.setAdapter(folderAdapter);
        // Taps and long presses are detected by a touch listener on the RecyclerView, not by the
        // adapter; i is the position of the touched row.
        folderRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), folderRecycler,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemLongPress(View view, int i) {
                        selectedIndex = i;
                        ChooseListActionDialog.newInstance(FolderListFragment.this).show(getActivity().getSupportFragmentManager(), null);
                    }

                    @Override
                    public void onItemClick(View view, int i) {
                        openFolder(i);
                    }
                }));
        emptyText = view.findViewById(R.id.text_no_item);
        loadingView = view.findViewById(R.id.loading_layout);
    }

    @Override
    protected void loadSongs() {
        // Clearing first keeps only the selected folder's songs, not those of a folder loaded
        // earlier.
        songs.clear();
        songs.addAll(MediaStoreHelper.getSongsInFolder(getActivity(), folders.get(selectedIndex).getPath()));
    }

    @Override
    protected void onLoadFinished() {
        loadingView.setVisibility(View.GONE);
        // An empty result leaves the recycler hidden, as onLoadStarted left it, and shows the
        // no-item text instead.
        if (folders.isEmpty()) {
            emptyText.setText(R.string.no_have_album);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            folderRecycler.setVisibility(View.VISIBLE);
            folderAdapter.notifyDataSetChanged();
        }
    }
}
