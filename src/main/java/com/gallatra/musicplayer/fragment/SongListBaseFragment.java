/*
 * Shared base for song-group list screens; it runs a subclass's loading and its list-action dialog
 * choices on background tasks. onViewCreated calls initViews, creates songs and starts
 * LoadDataTask. That task calls onLoadStarted on the main thread, loadData on a pool thread, then
 * onLoadFinished. Play next, add to queue and shuffle each start an ActionTask: it shows a
 * progress dialog, fills songs through loadSongs off the main thread, then calls runAction with
 * the chosen id. wasPremium tracks the unlock state so onResume can ask the subclass to redraw
 * when it changes.
 */
package com.gallatra.musicplayer.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.utils.MediaStoreHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SongListBaseFragment extends Fragment implements ChooseListActionDialog.ActionListener {

    /**
     * Shared with subclasses: loadSongs fills it, and runAction and playAllSongs read it. It is
     * created after initViews runs, so initViews must not use it.
     */
    List<Song> songs;
    protected final AtomicBoolean wasPremium = new AtomicBoolean(MyApplication.isUnlocked());

    void startLoading() {
        // Runs the same onLoadStarted, loadData, onLoadFinished sequence as the first load.
        new LoadDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected abstract void loadData();

    protected abstract void initViews(View view);

    protected abstract void loadSongs();

    protected abstract void onLoadStarted();

    protected abstract void onLoadFinished();

    protected abstract void onDataChanged();

    protected abstract void playAllSongs();

    @Override
    public void onPlayNext() {
        new ActionTask(this, 4097).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAddToQueue() {
        new ActionTask(this, 4098).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onShuffle() {
        new ActionTask(SongListBaseFragment.this, 4105).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void runAction(int actionId) {
        // Any other id falls through with no action.
        switch (actionId) {
            case 4097:
                MediaStoreHelper.playNext(getActivity(), songs);
                break;
            case 4098:
                MediaStoreHelper.addToQueue(getActivity(), songs);
                break;
            case 4105:
                playAllSongs();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_base, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compares against the state seen at the last view creation or resume. For example, if it
        // was false and is true now, the new value is stored and onDataChanged runs once.
        if (wasPremium.get() != MyApplication.isUnlocked()) {
            wasPremium.set(MyApplication.isUnlocked());
            onDataChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wasPremium.set(MyApplication.isUnlocked());
        initViews(view);
        songs = new ArrayList<>();
        new LoadDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class LoadDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Held weakly so a pending task does not keep a destroyed fragment alive; each step checks
         * it and does nothing once it is gone.
         */
        WeakReference<SongListBaseFragment> fragmentRef;

        LoadDataTask(SongListBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (fragmentRef.get() != null) {
                // loadData runs on a pool thread, so it must not touch views; the views are
                // updated in onPostExecute.
                fragmentRef.get().loadData();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().onLoadFinished();
            }
        }

        @Override
        protected void onPreExecute() {
            if (fragmentRef.get() != null) {
                fragmentRef.get().onLoadStarted();
            }
        }
    }

    private static class ActionTask extends AsyncTask<Void, Void, Void> {
        int actionId;
        ProgressDialog progressDialog;
        WeakReference<SongListBaseFragment> fragmentRef;

        ActionTask(SongListBaseFragment fragment, int actionId) {
            this.actionId = actionId;
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().loadSongs();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before the action runs; it is null if the fragment was
            // already gone in onPreExecute.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (fragmentRef.get() != null) {
                fragmentRef.get().runAction(actionId);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (fragmentRef.get() != null) {
                // The dialog is created from the fragment's activity and shown before loadSongs
                // starts.
                progressDialog = new ProgressDialog(fragmentRef.get().getActivity());
                progressDialog.setMessage(fragmentRef.get().getString(R.string.dialog_waiting));
                progressDialog.show();
            }
        }
    }
}
