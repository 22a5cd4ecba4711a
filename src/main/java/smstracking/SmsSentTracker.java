package smstracking;

import android.content.Context;

import com.fenvolia.common.SharedPrefs;

/**
 * Keeps, on this device only, how many SMS were sent on request of other devices to each
 * recipient and when the last one went out.
 */
public class SmsSentTracker {
    private static final String PREFIX_COUNT = "smssentcount_";
    private static final String PREFIX_LAST = "smssentlast_";

    public static synchronized void recordSent(Context context, String recipient) {
        String key = recipient == null ? "" : recipient;
        SharedPrefs.setInt(context, PREFIX_COUNT + key, SharedPrefs.getInt(context, PREFIX_COUNT + key, 0) + 1);
        SharedPrefs.setLong(context, PREFIX_LAST + key, System.currentTimeMillis());
    }
}
