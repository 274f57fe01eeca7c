/*
 * Gives a row hooks to change its look when a drag starts and to undo it when the drag ends.
 */
package com.gallatra.musicplayer.adapter;

/**
 * A row that changes its look while DragSwipeCallback drags it.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
