package preferences;

import com.fenvolia.join.R;

/**
 * Preference keys of the automation actions (strings whose text is the key).
 */
public abstract class PreferenceKeys {
    public static final int actionLoggingEnabled = R.string.action_logging_enabled;
    public static final int actionPerformerLogTab = R.string.action_performer_log_tab;
    public static final int actionRetryDelay = R.string.action_retry_delay;
}
