/*
 * Holds one global, mutable switch that starts out true.
 */
package com.gallatra.musicplayer.utils;

public class AppFlags {
  public static boolean enabled = true;
}
