package res;

import com.fenvolia.join.R;

/**
 * String ids of the accessibility service: its preference key, notification texts and log
 * category.
 */
public abstract class StringIds {
    public static final int accessibilityNotEnabledText = R.string.accessibility_not_enabled_text;
    public static final int accessibilityNotEnabledTitle = R.string.accessibility_not_enabled_title;
    public static final int foregroundNotificationTitle = R.string.foreground_notification_title;
    public static final int foregroundPreference = R.string.foreground_preference;
    public static final int logCategory = R.string.log_category;
}
