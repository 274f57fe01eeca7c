package com.gallatra.musicplayer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Methods to help converting between dimensions. */
public class DimensionUtils {
  private DimensionUtils() {}

  /** Converts density-independent pixels to pixels according to a ctx's screen dimensions */
  public static int dpToPx(Context ctx, int dp) {
    return Math.round(dp * getDensity(ctx));
  }

  /** Determines density for the current ctx's screen */
  private static float getDensity(Context ctx) {
    Resources resources = ctx.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // The logical density that layouts use; e.g. xhdpi gives 2.0, so dpToPx(16) returns 32.
    return metrics.density;
  }

  /** Converts pixels to density-independent pixels according to a ctx's screen dimensions */
  public static int pxToDp(Context ctx, int px) {
    return Math.round(px / getDensity(ctx));
  }
}
