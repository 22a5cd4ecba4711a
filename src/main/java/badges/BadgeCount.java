package badges;

import badge.Badge;

/**
 * A badge that shows a number, such as the integrations not opened yet; zero shows none.
 */
public class BadgeCount extends Badge {
    private final int count;

    public BadgeCount(int count) {
        super(count);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
