package drawer;

import androidx.fragment.app.Fragment;

import com.fenvolia.common.App;

/**
 * One entry of the navigation drawer: a screen (a fragment shown in the main container) or an
 * action (a Runnable run on click), with its title, icon, optional instructions shown when it is
 * picked with the drawer open, and its place in the list (lower orders first).
 */
public class NavigationItem {
    private Fragment fragment;
    private android.app.Fragment frameworkFragment;
    private Fragment sidebarFragment;
    private Runnable action;
    private final int titleRes;
    private final int iconRes;
    private final Integer instructionsRes;
    private int order;

    public NavigationItem(Fragment fragment, int titleRes, int iconRes) {
        this(fragment, titleRes, iconRes, null);
    }

    public NavigationItem(Fragment fragment, int titleRes, int iconRes, Integer instructionsRes) {
        this.fragment = fragment;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.instructionsRes = instructionsRes;
    }

    public NavigationItem(android.app.Fragment frameworkFragment, int titleRes, int iconRes) {
        this.frameworkFragment = frameworkFragment;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.instructionsRes = null;
    }

    public NavigationItem(Runnable action, int titleRes, int iconRes) {
        this(action, titleRes, iconRes, null);
    }

    public NavigationItem(Runnable action, int titleRes, int iconRes, Integer instructionsRes) {
        this.action = action;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.instructionsRes = instructionsRes;
    }

    public NavigationItem setOrder(int order) {
        this.order = order;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getTitle() {
        return App.getContext().getString(titleRes);
    }

    public int getIconRes() {
        return iconRes;
    }

    public Integer getInstructionsRes() {
        return instructionsRes;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public android.app.Fragment getFrameworkFragment() {
        return frameworkFragment;
    }

    public Fragment getSidebarFragment() {
        return sidebarFragment;
    }

    public NavigationItem setSidebarFragment(Fragment sidebarFragment) {
        this.sidebarFragment = sidebarFragment;
        return this;
    }

    public Runnable getAction() {
        return action;
    }

    /**
     * Screens can always be selected, also when the drawer is set up or a tab is asked for by
     * title; actions run only on a click.
     */
    public boolean isAlwaysSelectable() {
        return fragment != null || frameworkFragment != null;
    }

    /**
     * Hidden items keep their position in the list but are not drawn.
     */
    public boolean isVisible() {
        return true;
    }
}
