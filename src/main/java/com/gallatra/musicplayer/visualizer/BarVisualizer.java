/*
 * Turns a block of audio bytes into 46 animated vertical bars arranged symmetrically around the
 * view's center, plus a mascot image and two side caps. setSize must run first: it measures the
 * bar bitmap, derives every layout field and rebuilds the Bar objects, whose constructors read
 * those fields. processAudio then averages windows of the byte block into per-bar target heights
 * and a loudness sum that picks a mascot animation level. draw, called once per frame, eases each
 * bar toward its target and advances the mascot, and refresh replays the last setSize arguments.
 */
package com.gallatra.musicplayer.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.recorder.music.bstech.videoplayer.R;

import java.util.Arrays;

public class BarVisualizer implements Visualizer{

	/**
	 * One bar, drawn as a stretched middle body plus top and bottom caps cut from the shared bar
	 * bitmap; it eases from startHeight toward targetHeight over successive draw calls, which
	 * frame counts.
	 */
	class Bar {
		private double curve;
		private int x, y;
		private int barWidth; // Minimum half-length of the bar.
		private int extent; // Half the length of the bar without the caps
		private int startHeight, targetHeight, currentHeight;
		private int index, bitmapIndex;
		private int frame;
		private Rect bodyRect = new Rect(), capRect = new Rect();
		
		Bar (int index) {
			this.index = index;
			
			if(index >= BAR_COUNT)
			{
				bitmapIndex = barBitmaps.length - 1;
			}
			else
			{
				bitmapIndex = index;
			}
			
			x = originX + (barSpacing * index);
			y = originY + (bitmapHeight / 2);
			barWidth = 5;
			// curve scales the drawn height by position: index 0 gives 1 - cos 0 + 0.9 = 0.9,
			// index 22 gives about 1 - cos 43° + 0.9 ≈ 1.17, and the mirrored formula brings index
			// 45 back to about 0.90, so center bars are drawn taller than edge bars.
			if(index < BAR_COUNT / 2)
				curve = 1 - Math.cos(Math.toRadians((double)index / 4 * 360 / BAR_COUNT )) + 0.9;
			else
				curve = 1 - Math.cos(Math.toRadians((double)(BAR_COUNT - index) / 4 * 360 / BAR_COUNT )) + 0.9;
		}
		
		public void draw(Canvas canvas) {
			// frame counts draws since the last setTarget; Oscillator.interpolate receives it with
			// CAP_SPEED and the height difference, and its result is added to startHeight.
			frame++;
			currentHeight = startHeight + Oscillator.interpolate(frame, CAP_SPEED, targetHeight - startHeight);
			
			// extent grows linearly with currentHeight, multiplying before dividing to keep
			// integer precision: with maxBarHeight 105, height 1 gives 5 + 50*1/250 = 5 and height
			// 250 gives 5 + 50 = 55. totalInset likewise runs from barInset/2 up to barInset.
			extent = barWidth + (((maxBarHeight - barWidth) / 2) * currentHeight / MAX_BAR_LEVEL);
			int totalInset = (barInset / 2) + ((barInset / 2) * currentHeight / MAX_BAR_LEVEL);
	
			// Body: the source rows ±extent around the bitmap's middle are stretched to
			// ±extent*curve around y; the destination is barSpacing - 1 wide, leaving a one-pixel
			// gap between neighbouring bars.
			bodyRect.set(0, (bitmapHeight / 2) - extent, barBitmaps[bitmapIndex].getWidth(), (bitmapHeight / 2) + extent);
			capRect.set(x, y - (int)((double)extent * curve), x + barSpacing - 1, y + (int)((double)extent * curve));
			canvas.drawBitmap(barBitmaps[bitmapIndex], bodyRect, capRect, null);
			
			// Top cap: the bitmap's first barInset rows go directly above the body, scaled to
			// totalInset*curve tall; the bottom cap below mirrors this with the last barInset
			// rows.
			bodyRect.set(0, 0, barBitmaps[bitmapIndex].getWidth(), barInset);
			capRect.set(x, y - (int)((double)extent * curve) - (int)((double)totalInset * curve), x + barSpacing - 1, y - (int)((double)extent * curve));
			canvas.drawBitmap(barBitmaps[bitmapIndex], bodyRect, capRect, null);
			
			bodyRect.set(0, bitmapHeight - barInset, barBitmaps[bitmapIndex].getWidth(), bitmapHeight);
			capRect.set(x, y + (int)((double)extent * curve), x + barSpacing - 1, y + (int)((double)extent * curve) + (int)((double)totalInset * curve));
			canvas.drawBitmap(barBitmaps[bitmapIndex], bodyRect, capRect, null);
		}
		
		public void reset() {
			currentHeight = 1;
			startHeight = 1;
			targetHeight = 1;
			frame = 0;
		}
		
		public void setTarget(int targetHeight) {
			// The new animation starts from the previous target rather than from the mid-animation
			// height, so a bar that had not yet reached its last target jumps to it.
			this.currentHeight = this.startHeight = this.targetHeight;
			this.targetHeight = targetHeight;
			this.frame = 0;
		}
	}
	
	/**
	 * Centered on the bar area, it shows frames[0] while idle at LEVEL_0 and otherwise plays
	 * frameCount frames of the current level's set before falling back to idle.
	 */
	class Mascot {
		private int level, frameCount, frameIndex, centerX, centerY;
		private Rect srcRect = new Rect(), dstRect = new Rect();
		private Bitmap frames[] = level1Frames;
		
		public void draw(Canvas canvas) {
			if(level == LEVEL_0)
			{
				canvas.drawBitmap(frames[0], centerX - frames[0].getWidth() / 2, centerY - frames[0].getHeight() / 2, null);
			}
			else
			{
				canvas.drawBitmap(frames[frameIndex % frames.length], centerX - frames[frameIndex % frames.length].getWidth() / 2, centerY - frames[frameIndex % frames.length].getHeight() / 2, null);
				++frameIndex;
				if(frameIndex >= frameCount)
					level = LEVEL_0;
			}
			// The left half of capBitmap is stretched across the margin left of the bar area and
			// the right half across the right margin, both vertically centered; with a 1080-wide
			// view and a 1050-wide bar area each margin is 15 pixels.
			srcRect.set(0, 0, capBitmap.getWidth() / 2, capBitmap.getHeight());
			dstRect.set(0, (viewHeight - capBitmap.getHeight()) / 2, (viewWidth - barAreaWidth) / 2, (viewHeight + capBitmap.getHeight()) / 2);
			canvas.drawBitmap(capBitmap, srcRect, dstRect, null);
			
			srcRect.set(capBitmap.getWidth() / 2, 0, capBitmap.getWidth(), capBitmap.getHeight());
			dstRect.set((viewWidth + barAreaWidth) / 2, (viewHeight - capBitmap.getHeight()) / 2, viewWidth, (viewHeight + capBitmap.getHeight()) / 2);
			canvas.drawBitmap(capBitmap, srcRect, dstRect, null);
		}
		
		void layout() {
			centerX = originX + barAreaWidth / 2;
			centerY = originY + bitmapHeight / 2;
		}
		
		public void setLevel(int level, double bassAverage) {
			// Only an equal or higher level is accepted, so a quieter block cannot cut short a
			// louder animation; an equal level restarts it from frame 0.
			if(level >= this.level)
			{
				this.level = level;
				frameIndex = 0;
				if(level == LEVEL_4)
				{
					frames = level4Frames;
					// Level 4 plays its frames twice, because draw indexes modulo frames.length.
					frameCount = frames.length * 2;
				}
				else if(level == LEVEL_3)
				{
					frames = level3Frames;
					frameCount = frames.length;
				}
				else if(level == LEVEL_2)
				{
					frames = level2Frames;
					frameCount = frames.length;
				}
				else
				{
					frames = level1Frames;
					frameCount = frames.length;
				}
			}
		}
		
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	private final int	BAR_COUNT														= 46;
	private final int	CAP_SPEED														= 5;
	private final int	MIN_LEVEL														= 1;
	private final int	MAX_BAR_LEVEL												= 250;
	private final int	MIN_STEP														= 1;

	/**
	 * Bar windows start at byte 80 and are 11 bytes apart, so processAudio reads up to index 80 +
	 * 45*11 + 9 = 584 and needs a data array of at least 585 bytes.
	 */
	private final int	SAMPLE_OFFSET												= 80;
	private final int	FRAME_PERIOD												= 600;
	private final int	SAMPLES_PER_BAR											= 11;
	
	private static final int	LEVEL_0													= 0;
	private static final int	LEVEL_1													= 1;
	private static final int	LEVEL_2													= 2;
	private static final int	LEVEL_3													= 3;
	private static final int	LEVEL_4													= 4;

	/**
	 * Highest unclamped band level seen so far; it only grows.
	 */
	private double		peakLevel;
	private Bar[]			bars;
	private Mascot 		mascot;


	private int				viewWidth														= 0;
	private int				viewHeight													= 0;
	private int				originX															= 0; // of the coordinate system...
	private int				originY															= 0;
	private int				barAreaWidth												= 0;
	private int				bitmapHeight												= 0;
	private int				barSpacing													= 0;
	private int				maxBarHeight												= 0;
	private int				barInset														= 0;

	private Bitmap		barBitmaps[];
	private Bitmap		level1Frames[];
	private Bitmap		level2Frames[];
	private Bitmap		level3Frames[];
	private Bitmap		level4Frames[];
	private Bitmap		capBitmap;

	private int				lastWidth, lastHeight, scale;

	public BarVisualizer(Context context) {
		// One bar bitmap serves every bar, and one frame every mascot level.
		barBitmaps = new Bitmap[BAR_COUNT];
		Arrays.fill(barBitmaps, BitmapFactory.decodeResource(context.getResources(), R.drawable.visualizer_bar));
		level1Frames = new Bitmap[] {BitmapFactory.decodeResource(context.getResources(), R.drawable.visualizer_mascot)};
		level2Frames = level1Frames;
		level3Frames = level1Frames;
		level4Frames = level1Frames;
		capBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.visualizer_cap);
	}

	@Override
	public float getVolume() {
		return 0f;
	}
	
	@Override
	public void processAudio(byte[] data) {
		// Rewrites the caller's array in place to magnitudes, leaving the first and last bytes
		// untouched; this runs even when the guard below returns early.
		for(int i = 1; i < data.length - 1; ++i)
		{
			if(data[i] < 0)
				data[i] = (byte)-data[i];
		}
		
		if(bars == null || mascot == null)
			return;

		double levels[] = new double[BAR_COUNT];
		
		double sum = 0;
		int s = SAMPLE_OFFSET;
		
		for(int i = 0; i < levels.length; ++i)
		{
			int start = s;
			s += SAMPLES_PER_BAR;

			double level  = 0;

			// The last sample of each window is skipped.
			for(int j = start; j < s - 1; ++j)
			{
				level += data[j];
			}
			
			// Average signal strength.
			level /= SAMPLES_PER_BAR - 1;
			// Log compression: an average of 0 gives 0, which is then raised to MIN_LEVEL, 4 gives
			// about 241, and any average above about 4.3 exceeds MAX_BAR_LEVEL and is clamped to
			// 250.
			levels[i] = Math.log(level + 1) * 150;
			
			if(levels[i] > peakLevel)
			{
				peakLevel = levels[i];
			}
			
			if(levels[i] > MAX_BAR_LEVEL)
				levels[i] = MAX_BAR_LEVEL;
			
			if(levels[i] < MIN_LEVEL)
				levels[i] = MIN_LEVEL;
			
			sum += levels[i];
		}
			
		// Even bands go left of the center, odd bands to the right.
		for(int i = 0; i < BAR_COUNT; ++i)
		{
			// Example: band 0 goes to bar 22, band 1 to bar 23, band 2 to bar 21 and band 3 to bar
			// 24, ending with band 44 at bar 0 and band 45 at bar 45.
			if(i % 2 == 0)
				bars[((BAR_COUNT - 1) - i) / 2].setTarget((int)levels[i]);
			else
				bars[((BAR_COUNT - 1) + i) / 2].setTarget((int)levels[i]);
		}

		// The sum of the clamped levels lies between 46 and 11500; a sum of 1437 or less leaves
		// the mascot's level unchanged.
		if(sum > 7666.0)
			mascot.setLevel(LEVEL_4, sum);
		else if(sum > 5750.0)
			mascot.setLevel(LEVEL_3, sum);
		else if(sum > 3833.0)
			mascot.setLevel(LEVEL_2, sum);
		else if(sum > 1437.0)
			mascot.setLevel(LEVEL_1, sum);
}

	@Override
	public void refresh() {
		// Rebuilds every Bar, so current bar animations restart from zero heights; before any
		// setSize call this passes zeros.
		setSize(lastWidth, lastHeight, scale);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setBarSize(int barSize) {
		
	}

	@Override
	public int getCustomColorSet() {
		return 0;
	}

	@Override
	public void setColorSet(int colorSet) {
		
	}

	@Override
	public void setMICSensitivity(int progress) {

	}

	@Override
	public void setStick(boolean stick) {

	}

	@Override
	public void setUseMic(boolean useMic) {
		
	}
	
	@Override
	public void setSize(int width, int height, int scale) {
		viewWidth = width;
		viewHeight = height;

		this.scale = scale;
		lastWidth = width;
		lastHeight = height;
		
		// With width 1080 and scale 3, spaceWidth is 1050, barAreaWidth 1050, barSpacing 1050/46 =
		// 22 and originX 15; 46*22 = 1012, so 38 pixels of the area stay empty right of the last
		// bar.
		int spaceWidth = 350 * scale;
		
		barAreaWidth = width < spaceWidth ? width : spaceWidth;
		bitmapHeight = barBitmaps[0].getHeight();

		barSpacing = barAreaWidth / BAR_COUNT;

		originX = (width - barAreaWidth ) / 2;
		originY = (height - bitmapHeight) / 2;
		
		// The bar bitmap is split into a stretched body and two caps of barInset each.
		maxBarHeight = scale;
		barInset = (barBitmaps[0].getHeight() - maxBarHeight) / 2;

		// The mascot survives resizes and only has its center recomputed, while the bars are
		// recreated below because their constructors capture x, y and curve from the new layout.
		if (mascot == null) {
			mascot = new Mascot();
		}
		mascot.layout();

		bars = new Bar[BAR_COUNT];
		for(int i = 0; i < BAR_COUNT; ++i)
		{
			bars[i] = new Bar(i);
		}	
	}

	@Override
	public void draw(Canvas canvas) {
		// Relies on setSize having created bars and mascot; before that call both are null.
		for(int i = 0; i < BAR_COUNT; ++i)
		{
			bars[i].draw(canvas);
		}
		mascot.draw(canvas);
	}

}
