/*
 * Draws a trimming timeline: a strip of frames across a track, shading outside two handles, edge
 * lines between them, and start, end and length labels above. A source is set with setVideoSource
 * (frames grabbed through MediaMetadataRetriever) or setImageSource (frames decoded from file
 * paths), and neither call loads anything. The first onDraw that finds the frames list empty and
 * no current task starts a chain of background tasks whose results pass through frameCallback.
 * Frame size, count and step are fixed when index 0 is requested and are read later by the tasks.
 * Dragging a handle turns the finger position into a 0..1 progress, and times are those fractions
 * of videoLength, reported to the listener.
 */
package com.gallatra.musicplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.utils.BackgroundTaskRunner;
import com.gallatra.musicplayer.utils.BitmapUtils;
import com.gallatra.musicplayer.utils.DimensionUtils;
import com.gallatra.musicplayer.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomVideoTimelineView extends View {
    /**
     * Static, so every instance shares it; only release takes it, around freeing the retriever.
     */
    private static final Object LOCK = new Object();
    private static final String TAG = "video_timeline";
    public static final int MODE_VIDEO = 0, MODE_IMAGES = 1;
    /**
     * Frames load one at a time: each non-null result is appended and, while the list held fewer
     * than frameCount bitmaps before it, the task for index size + 1 is submitted. So indices 0
     * through frameCount are requested. A null result or a failure ends the chain without a
     * redraw, and a frame from a task that cancelTasks dropped is ignored.
     */
    final BackgroundTaskRunner.Callback<Bitmap> frameCallback = new BackgroundTaskRunner.Callback<Bitmap>() {
        @Override
        public void onFailure(Exception exc) {
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            FrameTask task = mode == MODE_VIDEO ? videoFrameTask : thumbnailTask;
            if (bitmap != null && task != null && task.result == bitmap) {
                int size = CustomVideoTimelineView.this.frames.size();
                CustomVideoTimelineView.this.frames.add(bitmap);
                // size is the count before the add, so it is also the index of the frame just
                // added, and the next request is size + 1.
                if (size < CustomVideoTimelineView.this.frameCount) {
                    if (CustomVideoTimelineView.this.mode == MODE_VIDEO) {
                        CustomVideoTimelineView.this.loadVideoFrames(size + 1);
                    }
                    if (CustomVideoTimelineView.this.mode == MODE_IMAGES) {
                        CustomVideoTimelineView.this.loadThumbnails(size + 1);
                    }
                }
                // Redraws after each frame so the strip fills in as frames arrive.
                CustomVideoTimelineView.this.invalidate();
            }
        }
    };
    /**
     * Drawn after the clip is restored in onDraw, so the handles can reach into the 32dp margins.
     */
    public Drawable leftThumb;
    public Drawable rightThumb;
    protected int mode = MODE_VIDEO;
    protected Paint overlayPaint;
    /**
     * initAttributes sets trackTop and textBaseline to the same text row height; frames, shading
     * and handles sit between trackTop and trackBottom.
     */
    protected int trackTop;
    protected int textBaseline;
    protected int trackBottom;
    boolean needsRefresh;
    Rect cachedBounds = new Rect();
    protected long videoLength = 0;
    /**
     * Handle positions as fractions of the track width, 0 at its start and 1 at its end; times are
     * these fractions of videoLength.
     */
    protected float leftProgress = 0;
    protected float rightProgress = 1;
    protected boolean draggingLeft = false;
    protected boolean draggingRight = false;
    protected Paint selectedAreaPaint;
    @ColorInt
    protected int edgeColor;
    @ColorInt
    protected int overlayColor;
    @ColorInt
    protected int selectedAreaColor;
    @ColorInt
    protected int textColor;
    protected Paint edgePaint;
    protected Paint whitePaint;
    /**
     * Gap between the finger and the grabbed handle's x at ACTION_DOWN, kept so the handle does
     * not jump to the finger on the first move.
     */
    private float touchOffset = 0;
    private boolean showPlayTime = true;
    private boolean useThumbs = true;
    private MediaMetadataRetriever retriever = null;
    private OnProgressChangeListener progressListener = null;
    /**
     * Image paths for MODE_IMAGES; a thumbnail task picks one by spreading frame indices over this
     * list.
     */
    private final List<String> framePaths = new ArrayList<>();
    /**
     * Drawn left to right, one frameWidth apart; the bitmaps are owned here and recycled by
     * clearFrames and release.
     */
    protected final ArrayList<Bitmap> frames = new ArrayList<>();
    private BackgroundTaskRunner frameLoader = null;
    protected VideoFrameTask videoFrameTask = null;
    protected ThumbnailTask thumbnailTask = null;
    /**
     * Milliseconds between video frames, videoLength / frameCount; set only when index 0 is
     * requested.
     */
    private long frameStepMs = 0;
    protected int frameWidth = 0;
    protected int frameHeight = 0;
    /**
     * Set only at index 0 together with frameWidth and frameHeight, which the tasks read when
     * fitting, so a new size reaches them only once a chain restarts from 0.
     */
    protected int frameCount = 0;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

    public CustomVideoTimelineView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CustomVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomVideoTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Clearing the flag only affects a task already inside call; the frame of a dropped task that
     * still runs is ignored by frameCallback. Nulling the fields lets onDraw start a new chain when
     * frames is empty.
     */
    private void cancelTasks() {
        if (videoFrameTask != null) {
            videoFrameTask.setStarted(false);
            videoFrameTask = null;
        }
        if (thumbnailTask != null) {
            thumbnailTask.setStarted(false);
            thumbnailTask = null;
        }
    }

    /**
     * Unlike release, keeps the source and invalidates, so the next onDraw finds frames empty with
     * no task and loads the strip again from index 0.
     */
    public void clearFrames() {
        cancelTasks();
        for (Bitmap bitmap : frames) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        frames.clear();
        invalidate();
    }

    /**
     * Frees the retriever under LOCK and drops all frames, but keeps videoLength, mode and
     * progress and does not redraw; both source setters call it first so a new source starts with
     * no frames and no task.
     */
    public void release() {
        synchronized (LOCK) {
            try {
                if (retriever != null) {
                    retriever.release();
                    retriever = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cancelTasks();
        for (Bitmap bitmap : frames) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        frames.clear();
    }

    /**
     * Runs from every constructor and also creates the BackgroundTaskRunner, so frameLoader is
     * non-null for any instance.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        frameLoader = new BackgroundTaskRunner();
        if (attrs != null) {
            TypedArray typedArray =
                    context.getTheme().obtainStyledAttributes(attrs,
                            com.recorder.music.bstech.videoplayer.R.styleable.CustomVideoTimelineView, 0, 0);
            try {
                // Without attrs, the colors stay 0 (transparent) and both flags stay true.
                edgeColor = typedArray.getColor(R.styleable.CustomVideoTimelineView_cvtv2EdgeColor, Color.WHITE);
                showPlayTime =
                        typedArray.getBoolean(R.styleable.CustomVideoTimelineView_cvtv1ShowPlayTime, true);
                useThumbs = typedArray.getBoolean(R.styleable.CustomVideoTimelineView_cvtv5UseThumbs, true);
                overlayColor = typedArray.getColor(R.styleable.CustomVideoTimelineView_cvtv0OverlayColor, Color.TRANSPARENT);
                selectedAreaColor = typedArray.getColor(R.styleable.CustomVideoTimelineView_cvtv4SelectedAreaColor, getResources().getColor(R.color.color_none_select));
                textColor = typedArray.getColor(R.styleable.CustomVideoTimelineView_cvtv3TextColor, Color.WHITE);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                typedArray.recycle();
            }
        }
        // Without thumbs both handles use the same line drawable, and onDraw gives them 2dp width
        // instead of 20dp.
        if (useThumbs) {
            leftThumb =
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_time_line_view_thumb_left);
            rightThumb =
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_time_line_view_thumb_right);
        } else {
            leftThumb = ContextCompat.getDrawable(getContext(), R.drawable.ic_line_left);
            rightThumb = ContextCompat.getDrawable(getContext(), R.drawable.ic_line_left);
        }
        // Paints take the colors once here; the color fields are not read again when drawing.
        selectedAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedAreaPaint.setColor(selectedAreaColor);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(overlayColor);
        edgePaint = new Paint();
        edgePaint.setColor(edgeColor);
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Layout is a text row of 12ssp plus 10dp on top, then a 50sdp track. For example, a 36px
        // text size with 10dp = 30px gives trackTop 66, and if 50sdp is 150px, trackBottom is 216.
        int dimen = getResources().getDimensionPixelSize(R.dimen._12ssp);
        textPaint.setTextSize(dimen);
        int textRowHeight = dimen + DimensionUtils.dpToPx(getContext(), 10);
        textBaseline = textRowHeight;
        trackTop = textRowHeight;
        trackBottom = textRowHeight + getResources().getDimensionPixelOffset(R.dimen._50sdp);
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    /**
     * In the units of videoLength (milliseconds for a video, from METADATA_KEY_DURATION): 90000 *
     * 0.25 gives 22500.
     */
    public float getLeftTime() {
        return ((float) videoLength) * leftProgress;
    }

    /**
     * Length of the selection; it is not negative as long as leftProgress does not pass
     * rightProgress.
     */
    public float getPlayTime() {
        return getRightTime() - getLeftTime();
    }

    public float getRightProgress() {
        return rightProgress;
    }

    public float getRightTime() {
        return ((float) videoLength) * rightProgress;
    }

    /**
     * The cast truncates the float time before formatting.
     */
    public String getTextEnd() {
        return TimeFormatter.formatDuration((long) (getRightTime()));
    }

    public String getTextPlayTime() {
        return TimeFormatter.formatDuration((long) (getPlayTime()));
    }

    public String getTextStart() {
        return TimeFormatter.formatDuration((long) (getLeftTime()));
    }

    public long getVideoLength() {
        return videoLength;
    }

    protected void loadThumbnails(int frameIndex) {
        if (frameIndex == 0) {
            // Frame height follows the track; the frame count and width split the track evenly
            frameHeight = getResources().getDimensionPixelOffset(R.dimen._50sdp);
            // Integer division runs before the float cast, so the ceil has no effect and
            // frameCount is twice the whole number of square frames that fit. Example: width 1080
            // with 32dp = 96px and frameHeight 150 gives 984 / 150 = 6, so 12 frames.
            frameCount = (int) Math.ceil((float) ((getMeasuredWidth() - DimensionUtils.dpToPx(getContext(), 32)) / (frameHeight * 1)) * 2);
            // Splits the same width evenly, ceil(984 / 12.0) = 82, so each frame is narrower than
            // it is tall.
            frameWidth = (int) Math.ceil((getMeasuredWidth() - DimensionUtils.dpToPx(getContext(), 32)) / ((float) frameCount));
        }
        // Stored before submit so frameCallback and onDraw can recognise the current task.
        thumbnailTask = new ThumbnailTask(frameIndex);
        frameLoader.submit(thumbnailTask, frameCallback);
    }

    protected void loadVideoFrames(int frameIndex) {
        // With no retriever nothing is requested and videoFrameTask stays null, so onDraw tries
        // again on each draw while frames is empty.
        if (retriever == null) {
            return;
        }
        if (frameIndex == 0) {
            frameHeight = getResources().getDimensionPixelOffset(R.dimen._50sdp);
            frameCount = (int) Math.ceil((float) ((getMeasuredWidth() - DimensionUtils.dpToPx(getContext(), 32)) / (frameHeight * 1)) * 2);
            frameWidth = (int) Math.ceil((getMeasuredWidth() - DimensionUtils.dpToPx(getContext(), 32)) / ((float) frameCount));
            // Example: 60000 ms over 12 frames gives a 5000 ms step, so the last index, 12, lands
            // on the end of the video.
            frameStepMs = videoLength / ((long) frameCount);
        }
        videoFrameTask = new VideoFrameTask(frameIndex);
        frameLoader.submit(videoFrameTask, frameCallback);
    }

    /**
     * Does not redraw; callers invalidate if needed.
     */
    public void resetProgress() {
        leftProgress = 0;
        rightProgress = 1;
    }


    /**
     * The parameter frames is the list of paths and shadows the bitmap field; length becomes
     * videoLength as given, and nothing redraws here.
     */
    public void setImageSource(List<String> frames, long length) {
        release();
        framePaths.clear();
        framePaths.addAll(frames);
        videoLength = length;
        mode = MODE_IMAGES;
        resetProgress();
    }

    /**
     * From API 30 (above Q) a non-null uri is read through the context; otherwise the path is
     * used. If opening or parsing fails, the error is logged, retriever stays set and videoLength
     * keeps its previous value.
     */
    public void setVideoSource(Context context, String videoPath, Uri uri) {
        release();
        retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && uri != null) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(videoPath);
            }
            videoLength = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        resetProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs from 32dp to width - 32dp, and each handle x is 32dp plus progress times
        // trackWidth. Example at 3x density: width 1080 gives trackWidth 888, and leftProgress
        // 0.25 puts leftX at 222 + 96 = 318.
        int trackWidth = getMeasuredWidth() - DimensionUtils.dpToPx(getContext(), 64);
        int leftX = (int) (((float) trackWidth) * leftProgress) + DimensionUtils.dpToPx(getContext(), 32);
        int rightX = (int) (((float) trackWidth) * rightProgress) + DimensionUtils.dpToPx(getContext(), 32);
        int save = canvas.save();
        // Clips to the track plus 3dp below it so the 2dp bottom edge line survives; frames
        // running past the track end are cut off here.
        canvas.clipRect(DimensionUtils.dpToPx(getContext(), 32), trackTop, DimensionUtils.dpToPx(getContext(), 32) + trackWidth, trackBottom + DimensionUtils.dpToPx(getContext(), 3));
        if (frames.isEmpty()) {
            // A chain that ended on a null frame leaves its task field set, so it is not restarted
            // here until cancelTasks clears that field.
            if (mode == MODE_VIDEO && videoFrameTask == null) {
                loadVideoFrames(0);
            }
            if (mode == MODE_IMAGES && thumbnailTask == null) {
                loadThumbnails(0);
            }
        } else {
            Log.d(TAG, "frames.size = " + frames.size());
            int i = 0;
            for (Bitmap bitmap : frames) {
                if (bitmap != null) {
                    // x comes from the list position, so each frame lands in the slot of the index
                    // it was requested for.
                    canvas.drawBitmap(bitmap, DimensionUtils.dpToPx(getContext(), 32) + (frameWidth * i), trackTop, null);
                }
                i++;
            }
        }
        // selectedAreaPaint shades the parts outside the handles; overlayPaint then fills between
        // them below the top edge line.
        canvas.drawRect(DimensionUtils.dpToPx(getContext(), 32), trackTop, leftX, trackBottom, selectedAreaPaint);
        canvas.drawRect(rightX, trackTop, DimensionUtils.dpToPx(getContext(), 32) + trackWidth, trackBottom, selectedAreaPaint);
        canvas.drawRect(leftX, trackTop, rightX, trackTop + DimensionUtils.dpToPx(getContext(), 2), edgePaint);
        canvas.drawRect(leftX, trackBottom, rightX, trackBottom + DimensionUtils.dpToPx(getContext(), 2), edgePaint);
        canvas.drawRect(leftX, trackTop + DimensionUtils.dpToPx(getContext(), 2), rightX, trackBottom, overlayPaint);
        // Restoring before the handles lets them draw outside the track: 20dp beyond each handle
        // x, or 2dp without thumbs.
        canvas.restoreToCount(save);
        if (useThumbs) {
            leftThumb.setBounds(leftX - DimensionUtils.dpToPx(getContext(), 20), trackTop, leftX, trackBottom + DimensionUtils.dpToPx(getContext(), 2));
            leftThumb.draw(canvas);
            rightThumb.setBounds(rightX, trackTop, DimensionUtils.dpToPx(getContext(), 20) + rightX, trackBottom + DimensionUtils.dpToPx(getContext(), 2));
            rightThumb.draw(canvas);
        } else {
            leftThumb.setBounds(leftX - DimensionUtils.dpToPx(getContext(), 2), trackTop, leftX, trackBottom + DimensionUtils.dpToPx(getContext(), 2));
            leftThumb.draw(canvas);
            rightThumb.setBounds(rightX, trackTop, DimensionUtils.dpToPx(getContext(), 2) + rightX, trackBottom + DimensionUtils.dpToPx(getContext(), 2));
            rightThumb.draw(canvas);
        }
        String textStart = getTextStart();
        String textEnd = getTextEnd();
        String textPlayTime = getTextPlayTime();
        Rect startRect = new Rect();
        textPaint.getTextBounds(textStart, 0, textStart.length(), startRect);
        int startWidth = startRect.width();
        Rect endRect = new Rect();
        textPaint.getTextBounds(textEnd, 0, textEnd.length(), endRect);
        int endWidth = endRect.width();
        textPaint.setAlpha(127);
        // Text is centre-aligned, so adding half the width puts the start label's left edge 18dp
        // from the view's left, and the end label's right edge sits 16dp from the right since
        // trackWidth + 64dp is the measured width. Both are drawn at half alpha and show the
        // handle times, not the track ends.
        canvas.drawText(textStart, (DimensionUtils.dpToPx(getContext(), 2) + DimensionUtils.dpToPx(getContext(), 16)) + (startWidth / 2), ((float) textBaseline) - (textPaint.getTextSize() / 2.0f), textPaint);
        canvas.drawText(textEnd, ((trackWidth + DimensionUtils.dpToPx(getContext(), 64)) - (endWidth / 2)) - DimensionUtils.dpToPx(getContext(), 16), ((float) textBaseline) - (textPaint.getTextSize() / 2.0f), textPaint);
        // Alpha is restored before the length label, which is drawn only when showPlayTime is set,
        // centred on the view.
        textPaint.setAlpha(255);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        if (showPlayTime) {
            canvas.drawText(textPlayTime, getWidth() / 2, ((float) textBaseline) - (textPaint.getTextSize() / 2.0f), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Wanted height is the track bottom plus 10ssp; the width stays what super measured.
        int height = trackBottom + getResources().getDimensionPixelSize(R.dimen._10ssp);
        // Any mode but UNSPECIFIED caps the wanted height at the spec size.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        if (motionEvent == null) {
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Same geometry as onDraw, recomputed from the current progress.
        int trackWidth = getMeasuredWidth() - DimensionUtils.dpToPx(getContext(), 64);
        int leftX = (int) (((float) trackWidth) * leftProgress) + DimensionUtils.dpToPx(getContext(), 32);
        int rightX = (int) (((float) trackWidth) * rightProgress) + DimensionUtils.dpToPx(getContext(), 32);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Each handle's hit zone reaches 32dp outward and a quarter of that inward over the
            // full view height, and left is tested first, so it wins where zones overlap. Example
            // at 3x density: leftX 318 accepts x from 222 to 342.
            float hitZone = DimensionUtils.dpToPx(getContext(), 32);
            if (((float) leftX) - hitZone <= x && x <= ((float) leftX) + (hitZone / 4.0f) && y >= 0.0f && y <= ((float) getMeasuredHeight())) {
                draggingLeft = true;
                touchOffset = (int) (x - ((float) leftX));
                // Keeps the parent from intercepting the rest of the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (progressListener != null) {
                    progressListener.onDragStart(true);
                }
                invalidate();
                return true;
            } else if (((float) rightX) - (hitZone / 4.0f) <= x && x <= ((float) rightX) + hitZone && y >= 0.0f && y <= ((float) getMeasuredHeight())) {
                draggingRight = true;
                touchOffset = (int) (x - ((float) rightX));
                getParent().requestDisallowInterceptTouchEvent(true);
                if (progressListener != null) {
                    progressListener.onDragStart(false);
                }
                invalidate();
                return true;
            } else {
                // A down outside both zones falls through to return false, so the rest of that
                // gesture is not delivered to this view.
                draggingLeft = false;
                draggingRight = false;
            }
        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP && motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (draggingLeft) {
                    // Left thumb is kept between the track start and the right thumb
                    // (the clamped position is held in rightX)
                    int newLeftX = (int) (x - touchOffset);
                    if (newLeftX < DimensionUtils.dpToPx(getContext(), 32)) {
                        rightX = DimensionUtils.dpToPx(getContext(), 32);
                    } else if (newLeftX <= rightX) {
                        rightX = newLeftX;
                    }
                    // Example: trackWidth 888, a clamped x of 540 and 96px of margin give (540 -
                    // 96) / 888 = 0.5.
                    leftProgress = (((float) (rightX - DimensionUtils.dpToPx(getContext(), 32))) / ((float) trackWidth));
                    if (progressListener != null) {
                        // Start and end go out in videoLength units, truncated to long.
                        progressListener.onProgressChanged(true, (long) (((float) videoLength) * leftProgress), (long) (((float) videoLength) * rightProgress));
                    }
                    invalidate();
                    return true;
                } else if (draggingRight) {
                    // Right thumb is kept between the left thumb and the track end
                    // (the clamped position is held in leftX)
                    int newRightX = (int) (x - touchOffset);
                    if (newRightX >= leftX) {
                        if (newRightX > DimensionUtils.dpToPx(getContext(), 32) + trackWidth) {
                            leftX = trackWidth + DimensionUtils.dpToPx(getContext(), 32);
                        } else {
                            leftX = newRightX;
                        }
                    }
                    // A finger left of the left handle leaves leftX unchanged, so rightProgress
                    // becomes equal to leftProgress.
                    rightProgress = (((float) (leftX - DimensionUtils.dpToPx(getContext(), 32))) / ((float) trackWidth));
                    if (progressListener != null) {
                        progressListener.onProgressChanged(false, (long) (((float) videoLength) * leftProgress), (long) (((float) videoLength) * rightProgress));
                    }
                    invalidate();
                    return true;
                }
            }
        } else if (draggingLeft) {
            draggingLeft = false;
            if (progressListener != null) {
                progressListener.onDragEnd(true);
            }
            return true;
        } else if (draggingRight) {
            draggingRight = false;
            if (progressListener != null) {
                progressListener.onDragEnd(false);
            }
            return true;
        }
        // Other actions, and moves with no drag active, are not consumed.
        return false;
    }

    /**
     * Clamped into 0..1 only; keeping it at or below rightProgress is up to the caller.
     */
    public void setLeftProgress(float progress) {
        leftProgress = Math.max(0.0f, Math.min(1.0f, progress));
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    /**
     * Clamped into 0..1 only; keeping it at or above leftProgress is up to the caller.
     */
    public void setRightProgress(float progress) {
        rightProgress = Math.min(1.0f, Math.max(0.0f, progress));
        invalidate();
    }

    public @interface TimelineAttr {
    }

    public class ThumbnailTask extends FrameTask {
        ThumbnailTask(int frameIndex) {
            super(frameIndex);
        }

        @Override
        public Bitmap call() throws Exception {
            // compareAndSet lets the body run once per task; the later started checks return null
            // when cancelTasks cleared the flag meanwhile.
            if (started.compareAndSet(false, true)) {
                if (!started.get()) {
                    return null;
                }
                try {
                    int size = framePaths.size();
                    // Spreads indices over the paths: with 30 paths and frameCount 12, index 5
                    // maps to round(12.5) = 13, and index 12 maps to 30, capped at 29. An empty
                    // list gives index -1, which throws and is caught, so the result is null.
                    String framePath = framePaths.get(Math.min(size - 1, Math.round((float) this.frameIndex *
                            size / frameCount)));
                    // Decoded with the frame size as target, then cropped to that size by
                    // fitBitmap.
                    Bitmap decoded = BitmapUtils.decodeFileWithOrientation(framePath, frameWidth, frameHeight);
                    if (!started.get()) {
                        return null;
                    }
                    if (decoded != null) {
                        return fitBitmap(decoded);
                    }
                    return decoded;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public class VideoFrameTask extends FrameTask {
        VideoFrameTask(int frameIndex) {
            super(frameIndex);
        }

        @Override
        public Bitmap call() throws Exception {
            if (started.compareAndSet(false, true)) {
                if (!started.get()) {
                    return null;
                }
                try {
                    // getFrameAtTime takes microseconds, so the millisecond step is multiplied by
                    // 1000, and OPTION_CLOSEST_SYNC returns the sync frame nearest that time.
                    // Example: step 5000 and index 3 ask for 15,000,000 microseconds.
                    Bitmap frameAtTime = retriever.getFrameAtTime((frameStepMs * 1000 *
                            ((long) this.frameIndex)), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (!started.get()) {
                        return null;
                    }
                    if (frameAtTime != null) {
                        return fitBitmap(frameAtTime);
                    }
                    return frameAtTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * onDragStart fires on a down that hits a handle, onProgressChanged on each move of that drag,
     * and onDragEnd on its up or cancel; isLeft tells which handle.
     */
    public interface OnProgressChangeListener {
        void onDragEnd(boolean isLeft);

        void onProgressChanged(boolean isLeft, long start, long end);

        void onDragStart(boolean isLeft);
    }

    /**
     * Base for both loaders: holds the requested index, the run flag that cancelTasks clears, and
     * the crop to frame size shared by both.
     */
    private abstract class FrameTask implements Callable<Bitmap> {
        public int frameIndex;
        public final AtomicBoolean started = new AtomicBoolean(false);
        /** The frame this task made, so frameCallback can tell it from a dropped task's frame. */
        Bitmap result;

        FrameTask(int index) {
            frameIndex = index;
        }

        /**
         * Centre-crops into a frameWidth by frameHeight bitmap: the larger scale ratio makes the
         * source cover the frame, and the overflow is drawn off the canvas. Example: 1920x1080
         * into 82x150 uses scale 150/1080, drawing 266x150 at left -92. The source is recycled,
         * and any failure returns null.
         */
        public Bitmap fitBitmap(Bitmap bitmap) {
            try {
                Bitmap fitted = Bitmap.createBitmap(frameWidth, frameHeight, bitmap.getConfig());
                Canvas canvas = new Canvas(fitted);
                float scale = Math.max(((float) frameWidth) / ((float) bitmap.getWidth()), ((float) frameHeight) / ((float) bitmap.getHeight()));
                int width = (int) (((float) bitmap.getWidth()) * scale);
                int height = (int) (((float) bitmap.getHeight()) * scale);
                int left = (frameWidth - width) / 2;
                int top = (frameHeight - height) / 2;
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(left, top, left + width, top + height), null);
                bitmap.recycle();
                return result = fitted;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public void setStarted(boolean value) {
            started.set(value);
        }
    }
}
