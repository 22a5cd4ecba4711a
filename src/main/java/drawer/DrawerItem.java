package drawer;

import androidx.fragment.app.Fragment;

import badge.Badge;

/**
 * A drawer entry of the app's own screens, with a position in the list, an optional badge and
 * whether it belongs to the bottom group (drawn after a divider).
 */
public class DrawerItem extends NavigationItem {
    private Badge badge;
    private boolean bottom;

    public DrawerItem(Fragment fragment, int titleRes, int iconRes) {
        super(fragment, titleRes, iconRes);
    }

    public DrawerItem(Runnable action, int titleRes, int iconRes) {
        super(action, titleRes, iconRes);
    }

    public DrawerItem setPosition(int position) {
        setOrder(position);
        return this;
    }

    public DrawerItem setBottom(boolean bottom) {
        this.bottom = bottom;
        return this;
    }

    public boolean isBottom() {
        return bottom;
    }

    public DrawerItem setBadge(Badge badge) {
        this.badge = badge;
        return this;
    }

    public Badge getBadge() {
        return badge;
    }
}
