/*
 * Lets a list row's action button report its tapped position to the list's owner.
 */
package com.gallatra.musicplayer.listener;

/**
 * Reports a tap on a row's action button by the row's adapter position.
 */
public interface ItemActionListener {
    void onItemAction(int position);
}
