/*
 * Declares an empty final class with no fields or methods.
 */
package com.gallatra.musicplayer.fragment;

public final class EmptyFragmentHolder {
}
