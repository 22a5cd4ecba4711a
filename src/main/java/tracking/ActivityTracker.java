package tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The app's usage tracker: the screens that are opened and the events that happen in them. No
 * analytics service is reached from this build, so each report is written to the log.
 */
public class ActivityTracker {
    private static final String TAG = "ActivityTracker";

    /**
     * Reports the activity as a screen named after its class.
     */
    public static void track(Activity activity) {
        trackScreen(activity, activity.getClass().getSimpleName());
    }

    public static void trackScreen(Context context, String screenName) {
        Log.d(TAG, "Screen: " + screenName);
    }

    public static void trackEvent(Context context, String category, String action) {
        Log.d(TAG, "Event: " + category + " - " + action);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        Log.d(TAG, "Event: " + category + " - " + action + " - " + label);
    }

    public static void logError(Context context, String category, String action, String message) {
        Log.e(TAG, "Error: " + category + " - " + action + " - " + message);
    }
}
