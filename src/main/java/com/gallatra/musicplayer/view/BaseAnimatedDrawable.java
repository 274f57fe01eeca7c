package com.gallatra.musicplayer.view;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply the animators and the drawing; this class owns their lifecycle, the bounds and
 * a shared Paint.
 */
public abstract class BaseAnimatedDrawable extends Drawable implements Animatable {

    /**
     * Shared default until bounds arrive; bounds are always replaced with a new Rect, never
     * written into.
     */
    private static final Rect EMPTY_RECT = new Rect();

    private ArrayList<ValueAnimator> animators;

    /** a reference to an update listener to pass it an value */
    private HashMap<ValueAnimator, AnimatorUpdateListener> updateListeners = new HashMap<>();

    private int alpha = 255;

    /** a reference to the drawing bounds of the Drawable */
    protected Rect bounds = EMPTY_RECT;

    /** a reference to the paint object */
    private Paint paint;

    /** whether the animators are created or not */
    private boolean animatorsCreated;

    public BaseAnimatedDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);
    }

    private void ensureAnimators() {
        if( !animatorsCreated ) {
            animators = createAnimators();
            // Marked created even when createAnimators() returns null, so it is called at most
            // once.
            animatorsCreated = true;
        }
    }

    private boolean areAnimatorsStarted() {
        // Reports the state of the first animator only; an empty list gives false.
        for(ValueAnimator animator : animators) {
            return animator.isStarted();
        }

        return false;
    }

    private void startAnimators() {
        // start all the animators
        for(int i = 0; i < animators.size(); i++){

            ValueAnimator animator = animators.get(i);

            // adding a listener to the animator if exists
            AnimatorUpdateListener listener = updateListeners.get(animator);

            if(listener != null)
                animator.addUpdateListener(listener);

            animator.start();
        }
    }

    private void stopAnimators() {

        if(animators != null)
            for(ValueAnimator animator: animators){

                if(animator != null && animator.isStarted()){

                    // Update listeners are removed so a later start does not add them a second
                    // time.
                    animator.removeAllUpdateListeners();
                    animator.end();

                }

            }

    }

    /**
     * create an animator instance, all the animators should be in this function.
     *
     * use the function putUpdateListener() to put every animator in the list with an AnimatorUpdateListener
     * @return an arraylist with the animator instance
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    public abstract void drawContent(Canvas c, Paint paint);

    @Override
    public void draw(Canvas c) {
        // The same Paint is passed on every draw, so alpha or colour set by a subclass persists
        // into the next frame.
        this.drawContent(c, paint);
    }

    public float getExactCenterX(){
        return bounds.exactCenterX();
    }

    public float getExactCenterY(){
        return bounds.exactCenterY();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public int getColor(){
        return paint.getColor();
    }

    /**
     * a convenient function the return whether the animator is currently
     * running or not
     */
    @Override
    public boolean isRunning() {
        // Reports only the first animator; an empty list gives false.
        if(animators != null)
        for(ValueAnimator animator : animators){
            return animator.isRunning();
        }

        return false;
    }

    public int getCenterX(){
        return bounds.centerX();
    }

    public int getCenterY(){
        return bounds.centerY();
    }

    public Rect getDrawBounds(){
        return bounds;
    }

    public int getBoundsHeight(){
        return bounds.height();
    }

    public int getBoundsWidth(){
        return bounds.width();
    }

    public void invalidate(){
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        applyBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Do nothing.
    }

    /**
     * a convenient function to load the animator and its listener to the update listeners list
     * @param animator the animator instance
     * @param listener the listener instance
     */
    public void putUpdateListener(ValueAnimator animator, AnimatorUpdateListener listener){
        // Keyed by animator; a second listener for the same animator replaces the first.
        updateListeners.put(animator, listener);
    }

    public void setDrawBounds(int left, int top, int right, int bottom){
        this.bounds = new Rect(left, top, right, bottom);
    }

    public void applyBounds(Rect bounds){
        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void setColor(int color){
        paint.setColor(color);
    }

    /**
     * method to start the animators
     */
    @Override
    public void start() {

        ensureAnimators();

        if( animators == null )
            return;

        // Guards against starting twice, which would attach each listener again.
        if (areAnimatorsStarted())
            return;

        startAnimators();

        invalidateSelf();
    }

    /**
     * stop the animator at any state
     */
    @Override
    public void stop() {
        stopAnimators();
    }
}
