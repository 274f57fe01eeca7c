/*
 * Supplies the ItemTouchHelper rules for reordering rows in a RecyclerView. It decides which
 * directions a row may be dragged in, refuses moves between rows of different view types, and
 * forwards each accepted move to an ItemTouchListener, which does the actual reordering. Row
 * holders that implement ItemTouchViewHolder are told when a drag starts and when it ends, and the
 * listener gets a final onClearView callback once the row is released. Swiping is switched off and
 * long-press dragging is disabled, so a drag starts only when the owner calls startDrag on its
 * ItemTouchHelper.
 */
package com.gallatra.musicplayer.adapter;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragSwipeCallback extends ItemTouchHelper.Callback {

    public static final float FULL_ALPHA = 1f;
    public static final int SWIPE_NONE = 0;
    public static final int DRAG_HORIZONTAL = 1;
    private final ItemTouchListener listener;
    /**
     * Zero means vertical dragging in linear layouts and any other value means horizontal; grid
     * layouts ignore it.
     */
    private final int dragMode;

    public DragSwipeCallback(ItemTouchListener listener, int dragMode) {
        this.listener = listener;
        this.dragMode = dragMode;
    }

    /**
     * Returning true makes ItemTouchHelper treat the move as done, so the listener has to change
     * its data and notify the adapter for the rows to really swap places; positions are the
     * adapter positions at the time of the move.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //move between diff view type
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition(), source);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a gesture is reported here; its end arrives through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ((ItemTouchViewHolder) viewHolder).onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition(), viewHolder);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        viewHolder.itemView.setAlpha(FULL_ALPHA);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }

        // Runs after the holder is cleared, so the listener hears that the gesture is over only
        // after every onItemMoved call for it.
        listener.onClearView();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Grid rows can land in any neighbouring cell, so all four directions are allowed; both
        // branches pass zero swipe flags.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        // START and END follow layout direction, so in a right-to-left layout they map to right
        // and left.
        final int dragFlags = dragMode == 0 ?
                ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.START | ItemTouchHelper.END;

        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // fade the row out as it is swiped away
            final float alpha = FULL_ALPHA - Math.abs(dX) / viewHolder.itemView.getWidth();

            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
