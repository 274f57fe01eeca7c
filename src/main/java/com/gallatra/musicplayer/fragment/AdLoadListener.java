/*
 * Reacts to native ad load results for a PlaybackFragment: on failure it shows the music icon and
 * background, and on success it hides both so the ad takes their place.
 */
package com.gallatra.musicplayer.fragment;

import android.view.View;

import com.bsoft.core.NativeAdLoader;

class AdLoadListener implements NativeAdLoader.NativeAdListener {
    final PlaybackFragment fragment;

    AdLoadListener(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        PlaybackFragment.getMusicIcon(fragment).setVisibility(View.VISIBLE);
        PlaybackFragment.getBackgroundView(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdLoaded() {
        // Setting this first makes setRotationPaused and setThumbnail leave the hidden background alone.
        PlaybackFragment.setAdLoaded(fragment, true);
        PlaybackFragment.getMusicIcon(fragment).setVisibility(View.GONE);
        // Stops the rotation that setRotationPaused started before the background is made
        // invisible.
        PlaybackFragment.getBackgroundView(fragment).clearAnimation();
        PlaybackFragment.getBackgroundView(fragment).setVisibility(View.INVISIBLE);
    }
}
