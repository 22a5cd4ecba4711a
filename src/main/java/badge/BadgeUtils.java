package badge;

import android.widget.TextView;

/**
 * Puts a badge's text in a list row's badge view.
 */
public abstract class BadgeUtils {
    public static void setBadge(TextView textView, Badge badge) {
        BadgeUpdater.update(textView, badge);
    }
}
