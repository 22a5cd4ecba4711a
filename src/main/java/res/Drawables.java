package res;

import com.fenvolia.join.R;

/**
 * Drawable ids of the purchase list.
 */
public abstract class Drawables {
    public static final int purchaseIcon = R.drawable.purchase_icon;
}
