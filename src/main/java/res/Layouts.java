package res;

import com.fenvolia.join.R;

/**
 * Layout ids of the unlock screen.
 */
public abstract class Layouts {
    public static final int activityUnlockScreen = R.layout.activity_unlock_screen;
}
