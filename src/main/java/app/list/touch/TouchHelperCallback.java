/*
 * Connects ItemTouchHelper to an ItemTouchListener. Drags and swipes on any row are forwarded as
 * adapter positions, and long-press drag and swipe are always on.
 */
package app.list.touch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class TouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener listener;

    public TouchHelperCallback(ItemTouchListener itemTouchListener) {
        this.listener = itemTouchListener;
    }

    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    public boolean isLongPressDragEnabled() {
        return true;
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 3 is UP|DOWN (1|2) for dragging and 48 is START|END (16|32) for swiping, using
        // ItemTouchHelper's direction flags.
        return ItemTouchHelper.Callback.makeMovementFlags(3, 48);
    }

    /**
     * Returns true whatever onItemMoved returns, so the helper always treats the move as done.
     */
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        this.listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * The swipe direction i is ignored; both directions remove the item the same way.
     */
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        this.listener.onItemSwiped(viewHolder.getAdapterPosition());
    }
}
