/*
 * Wraps a scrollable child inside a ViewPager2 page and decides, gesture by gesture, whether the
 * child or the pager gets the drag. On the first pre-draw it finds the nearest ViewPager2
 * ancestor. From then on every touch passing through onInterceptTouchEvent goes to
 * handleTouchEvent, which combines the pager's orientation, the touch slop and
 * canScrollOrientation to call requestDisallowInterceptTouchEvent on the parent. The host itself
 * never intercepts.
 */
package com.gallatra.musicplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {

    /**
     * A move must exceed this pixel distance on one axis, after axis scaling, before
     * handleTouchEvent picks a side.
     */
    private int touchSlop = 0;
    /**
     * Set on ACTION_DOWN; each ACTION_MOVE measures its offset from this point.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Null until the first pre-draw, or when no ViewPager2 encloses this view; while it is null,
     * touches pass through unchanged.
     */
    private ViewPager2 viewPager;

    public NestedScrollableHost(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // getParent() is still null inside a constructor, so the ancestor lookup waits for the
        // first pre-draw and then unregisters itself to run only once; returning false cancels
        // that one draw pass.
        getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // find the first enclosing ViewPager2
                        ViewParent vp = getParent();
                        while (!(vp instanceof ViewPager2) && vp != null) {
                            vp = vp.getParent();
                        }
                        viewPager = (ViewPager2) vp;
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        // Only observes the gesture and returns the FrameLayout default, leaving interception to
        // the ancestors.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Negating direction turns finger movement into a View scroll direction: a finger moving right
     * (positive dx) reveals content to the left, so canScrollHorizontally(-1) is asked. Only the
     * first child is checked, and an orientation other than the two ViewPager2 constants throws.
     */
    private boolean canScrollOrientation(int orientation, float direction) {
        int scroll = (int) -direction;
        View child = getChildAt(0);

        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return child.canScrollHorizontally(scroll);
        } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return child.canScrollVertically(scroll);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private void handleTouchEvent(MotionEvent ev) {

        if (viewPager == null) {
            return;
        }

        int orientation = viewPager.getOrientation();

        // early return if child can't scroll in same direction as parent
        if (!canScrollOrientation(orientation, -1F) && !canScrollOrientation(orientation, 1F)) {
            return;
        }

        // On touch down the child gets priority at once, because all ancestors are stopped from
        // intercepting; ACTION_MOVE may hand the gesture back later.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // Movement along the pager's own axis is halved, so a gesture counts as parallel only
            // if it moves at least twice as far along that axis as across it. Example for a
            // horizontal pager with slop 8: dx 20 and dy 12 give scaledDx 10 and scaledDy 12, so
            // the slop is passed and the gesture counts as perpendicular.
            float scaledDx = Math.abs(dx) * (orientation == ViewPager2.ORIENTATION_HORIZONTAL ? .5f : 1f);
            float scaledDy = Math.abs(dy) * (orientation == ViewPager2.ORIENTATION_HORIZONTAL ? 1f : .5f);

            // While both scaled distances stay within the slop nothing changes, and the disallow
            // set on ACTION_DOWN stays in force.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // Gesture is perpendicular, allow all parents to intercept
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (scaledDy > scaledDx) {
                        // A perpendicular gesture releases interception so that other ancestors,
                        // such as a scroller on the other axis, can take it.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Parent has been notified that we want to scroll item inside first
                        if (canScrollOrientation(orientation, dx)) {
                            // A parallel gesture that the child can still follow keeps ancestors
                            // blocked; at the child's edge the gesture is released so the pager
                            // can page.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    // Gesture is perpendicular, allow all parents to intercept
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (!(scaledDy > scaledDx)) {
                        // For a vertical pager the test is mirrored: a gesture that is not mostly
                        // vertical lets ancestors intercept.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Parent has been notified that we want to scroll item inside first
                        if (canScrollOrientation(orientation, dy)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
            }
        }
    }
}
