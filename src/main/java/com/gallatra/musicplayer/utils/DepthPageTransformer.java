package com.gallatra.musicplayer.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page change where the leaving page shrinks and fades behind the page that slides in over it.
 */
public class DepthPageTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) {
            // Way off to the left.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The page moving to the left, or the current page: the default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setTranslationZ(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // The page moving to the right: fade it out and keep it in place behind the other.
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            page.setTranslationZ(-1f);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // Way off to the right.
            page.setAlpha(0f);
        }
    }
}
