package app.list.touch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

/**
 * Forwards moves and swipes to an ItemTouchListener by adapter position.
 */
public final class TouchHelperCallback extends g_2.e_2 {
    private final ItemTouchListener listener;

    public TouchHelperCallback(ItemTouchListener itemTouchListener) {
        this.listener = itemTouchListener;
    }

    public boolean q() {
        return true;
    }

    public boolean r() {
        return true;
    }

    public int k(RecyclerView recyclerView, RecyclerView.D_2 viewHolder) {
        return g_2.e_2.t(3, 48);
    }

    public boolean y(RecyclerView recyclerView, RecyclerView.D_2 viewHolder, RecyclerView.D_2 target) {
        // Positions are read at call time; true is returned whatever onItemMoved returns.
        this.listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    public void B(RecyclerView.D_2 viewHolder, int i) {
        // The int argument is ignored, so every swipe is passed on the same way.
        this.listener.onItemSwiped(viewHolder.getAdapterPosition());
    }
}
