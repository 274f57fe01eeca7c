/*
 * Lets a touch helper change an adapter's data without knowing the adapter's list: the adapter
 * applies each move or swipe itself and gets onClearView once the row is released.
 */
package com.gallatra.musicplayer.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What DragSwipeCallback reports to the adapter: each one-step move of a dragged row, a swipe, and
 * the end of the gesture.
 */
public interface ItemTouchListener {
    void onItemMoved(int fromPosition, int toPosition, RecyclerView.ViewHolder viewHolder);

    void onItemSwiped(int position, RecyclerView.ViewHolder viewHolder);

    void onClearView();
}
