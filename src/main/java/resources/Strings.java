package resources;

import com.fenvolia.join.R;

/**
 * String ids of the support and trial settings.
 */
public abstract class Strings {
    public static final int feature_suggestions_url = R.string.feature_suggestions_url;
    public static final int get_started_summary = R.string.get_started_summary;
    public static final int gimme_money_description = R.string.gimme_money_description;
    public static final int please_wait_short = R.string.please_wait_short;
    public static final int premium_already = R.string.premium_already;
    public static final int preparing_issue = R.string.preparing_issue;
    public static final int starting_trial = R.string.starting_trial;
    public static final int trial_expired = R.string.trial_expired;
    public static final int trial_period = R.string.trial_period;
    public static final int trial_period_error = R.string.trial_period_error;
    public static final int trial_period_success = R.string.trial_period_success;
    public static final int trial_prompt = R.string.trial_prompt;
    public static final int trial_until = R.string.trial_until;
}
