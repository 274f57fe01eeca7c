/*
 * Runs the exit confirmation screen. Unless the app is unlocked it fills a native ad view. Cancel
 * pops the back stack and quit finishes the host activity. When its view is destroyed it unlocks
 * the main activity's drawer.
 */
package com.gallatra.musicplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;
import com.gallatra.musicplayer.ads.bads.NativeAdManager;
import com.gallatra.musicplayer.activity.MainActivity;

public class ExitAppFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exit_app, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // instanceof is false for a null activity, so a detached fragment or a different host
        // leaves the drawer alone.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!MyApplication.isUnlocked()) {
            NativeAdView adView = view.findViewById(R.id.ad_view);
            // Only a successful fill swaps the large music icon for the small one; on failure the
            // layout's default icons stay.
            if (NativeAdManager.populateAdView(getContext(), adView, MyApplication.isUnlocked(), true)) {
                view.findViewById(R.id.iv_music).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_music_big).setVisibility(View.GONE);
            }
        }

        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            onCancelClicked(v);
        });
        view.findViewById(R.id.btn_quit).setOnClickListener(v -> {
            onQuitClicked(v);
        });
    }

    private void onCancelClicked(View v) {
        if (getActivity() != null) {
            // Pops the top back stack entry, which returns to the previous screen when this
            // fragment was added with addToBackStack.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void onQuitClicked(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
