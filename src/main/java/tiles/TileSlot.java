package tiles;

/**
 * One of the fixed quick settings tile services: its index and whether a stored command uses it.
 */
public final class TileSlot {
    private final int index;
    private final boolean enabled;

    public TileSlot(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
