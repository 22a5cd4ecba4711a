/*
 * Receives item moves between two positions and swipes at one position.
 */
package app.list.touch;

public interface ItemTouchListener {
    boolean onItemMoved(int i, int i2);

    void onItemSwiped(int i);
}
