package res;

import com.fenvolia.join.R;

/**
 * String ids of the purchase list and the unlock screen.
 */
public abstract class Strings {
    public static final int consumedMessage = R.string.consumed_message;
    public static final int consumedTitle = R.string.consumed_title;
    public static final int loadingPurchases = R.string.loading_purchases;
    public static final int perpetualSummary = R.string.perpetual_summary;
    public static final int perpetualTitle = R.string.perpetual_title;
    public static final int unlockDialogMessage = R.string.unlock_dialog_message;
    public static final int unlockDialogTitle = R.string.unlock_dialog_title;
    public static final int unlockedMessage = R.string.unlocked_message;
    public static final int unlockedTitle = R.string.unlocked_title;
}
