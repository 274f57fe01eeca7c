/*
 * Draws eight dots evenly spaced on a circle and pulses the size and opacity of each, with every
 * dot lagging its neighbour by a fixed delay so the pulse travels around the ring. createAnimators
 * builds two infinite animators per dot and registers their listeners through putUpdateListener.
 * The listeners write into the shared scales and alphas arrays and invalidate, and drawContent
 * reads those arrays on each frame. The base class attaches the listeners and starts the animators
 * in start().
 */
package com.gallatra.musicplayer.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class SpinnerDotsDrawable extends BaseAnimatedDrawable {

    /**
     * Both arrays start at these maxima, so before the animators run every dot is drawn at full
     * size and full opacity.
     */
    public static final float maxScale = 1f;
    public static final int maxAlpha = 255;

    /** the staggering scales of the dots */
    float[] scales = new float[] { maxScale, maxScale, maxScale, maxScale, maxScale, maxScale, maxScale, maxScale };

    /** the staggering alpha levels of the dots */
    int[] alphas = new int[] { maxAlpha, maxAlpha, maxAlpha, maxAlpha, maxAlpha, maxAlpha, maxAlpha, maxAlpha };

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        // Sizes come from the width alone, using integer division, so a width of 105 still gives a
        // dot radius of 10. For a 100 by 100 drawable the dot radius is 10 and the ring radius is
        // 40, which puts dot 0 (angle 0) at canvas point (90, 50).
        float dotRadius = getBoundsWidth() / 10;

        for (int i = 0; i < 8; i++) {
            // save the canvas' coordinates for undo the transformations
            canvas.save();

            // calculating the position on the circle of the dot
            double angle = Math.PI / 4 * i;
            float cradius = getBoundsWidth() / 2 - dotRadius;
            // The angle steps by 45 degrees, and because canvas y grows downward, increasing i
            // moves clockwise. The translate then moves the origin to the dot, so the scale
            // shrinks each dot about its own centre.
            DotPosition dotPosition = positionOnCircle(getBoundsWidth(), getBoundsHeight(), cradius, angle);

            // move the plotting point
            canvas.translate(dotPosition.x, dotPosition.y);

            // scale the coordinates to queue the alpha and scales levels
            canvas.scale(scales[i], scales[i]);

            // set the current alpha level
            paint.setAlpha(alphas[i]);

            // draw the dot
            canvas.drawCircle(0, 0, dotRadius, paint);

            // restore the parent canvas coordinates (the canvas object is always the same)
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        // Each dot starts 120 ms after the one before it in a 1000 ms cycle. The start delay
        // applies only before the first cycle, and later repeats keep that offset.
        int[] delays = new int[] { 0, 120, 240, 360, 480, 600, 720, 840 };

        for (int i = 0; i < 8; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(maxScale, 0.4f, maxScale);

            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);

            putUpdateListener(
                    scaleAnim,
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            // Each listener updates only its own dot's slot, captured through
                            // index, and then requests a redraw.
                            scales[index] = (Float) animation.getAnimatedValue();
                            invalidate();
                        }
                    }
            );

            // Opacity falls from 255 to 77 and back, in step with the same dot's scale because
            // both animators share the duration and delay.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(maxAlpha, 77, maxAlpha);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(delays[i]);

            putUpdateListener(
                    alphaAnim,
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            alphas[index] = (Integer) animation.getAnimatedValue();
                            invalidate();
                        }
                    }
            );

            // The list ends up with sixteen animators, a scale and an alpha animator for each dot,
            // in the order the base class starts them.
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }

        return animators;
    }

    DotPosition positionOnCircle(int width, int height, float radius, double angle) {
        float x = (float) (width / 2 + radius * Math.cos(angle));
        float y = (float) (height / 2 + radius * Math.sin(angle));

        return new DotPosition(x, y);
    }

    final class DotPosition {
        public float x, y;

        public DotPosition(float x, float y){
            this.x = x;
            this.y = y;
        }
    }
}
