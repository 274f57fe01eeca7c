/*
 * Lets a list adapter hand the tapped row's position to the list's owner.
 */
package com.gallatra.musicplayer.listener;

/**
 * Reports a tap on a list row by its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
