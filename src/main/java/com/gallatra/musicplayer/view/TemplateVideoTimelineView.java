/*
 * Timeline view that can snap the dragged trim handle to whole seconds and format its labels
 * through TimeFormatter. While the play time is below a template time, it also pushes the dragged
 * handle outward. onTouchEvent lets the superclass move the handles and then snaps the one being
 * dragged, and advanceProgress runs on release and before every draw. The dragging flags, progress
 * values and videoLength are inherited from the superclass.
 */
package com.gallatra.musicplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gallatra.musicplayer.utils.TimeFormatter;

public class TemplateVideoTimelineView extends CustomVideoTimelineView {

    /**
     * Measured in the same unit as videoLength, because timeToProgress divides it by videoLength
     * to get a progress fraction.
     */
    private long templateTime = 0;
    private boolean stepBySecond = true;

    public TemplateVideoTimelineView(Context context) {
        super(context);
    }

    public TemplateVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideoTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void snapProgressToSecond() {
        if (!stepBySecond) {
            return;
        }
        // Example: a right time of 12600 ms becomes 12.6 s, rounds to 13 and returns as 13000 ms,
        // so the handle lands at 13000 / videoLength.
        if (draggingRight) {
            float rightTime = getRightTime() / 1000f; // in seconds
            rightTime = Math.round(rightTime);
            rightTime *= 1000;
            float rightProgress = rightTime / videoLength;
            setRightProgress(rightProgress);
        } else if (draggingLeft) {
            float leftTime = getLeftTime() / 1000f; // in seconds
            leftTime = Math.round(leftTime);
            leftTime *= 1000;
            float leftProgress = leftTime / videoLength;
            setLeftProgress(leftProgress);
        }
    }

    private float timeToProgress(long time) {
        return ((float) time) / (float) videoLength;
    }

    public void setStepBySecond(boolean stepBySecond) {
        this.stepBySecond = stepBySecond;
    }

    @Override
    public String getTextEnd() {
        // With stepping on, the label is built from getRightTime through TimeFormatter instead of
        // coming from the superclass text.
        if (stepBySecond) {
            return TimeFormatter.formatDuration((long) getRightTime());
        }
        return super.getTextEnd();
    }

    @Override
    public String getTextPlayTime() {
        if (stepBySecond) {
            return TimeFormatter.formatDuration((long) getPlayTime());
        }
        return super.getTextPlayTime();
    }

    @Override
    public String getTextStart() {
        if (stepBySecond) {
            return TimeFormatter.formatDuration((long) getLeftTime());
        }
        return super.getTextStart();
    }


    public void setTemplateTime(long templateTime) {
        this.templateTime = templateTime;
    }

    /**
     * Each call made while the play time is below the template time moves the dragged handle by
     * the template's share of the video, clamped to the range 0 to 1. With videoLength 10000 and
     * templateTime 2000, the right handle gains 0.2 per call. If neither handle is being dragged,
     * nothing moves.
     */
    public void advanceProgress() {
        if (getPlayTime() < this.templateTime) {
            if (draggingRight) {
                setRightProgress(Math.min(1f, rightProgress + timeToProgress(templateTime)));
            } else if (draggingLeft) {
                setLeftProgress(Math.max(0f, leftProgress - timeToProgress(templateTime)));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before drawing, so each frame shows the handle already adjusted.
        advanceProgress();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled() || event == null) {
            return false;
        }

        // A release or cancel applies one more advance before the superclass ends the drag.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            advanceProgress();
        }

        boolean handled = super.onTouchEvent(event);
        // Snaps the handle the superclass just moved; after a release neither handle is dragged.
        snapProgressToSecond();
        return handled;
    }
}
