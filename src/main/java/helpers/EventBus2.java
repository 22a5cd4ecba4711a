package helpers;

import com.fenvolia.common.Util;

/**
 * Addresses of the app's help pages that the support screen opens.
 */
public abstract class EventBus2 {
    /**
     * The page that shows a new user how to get started with the app.
     */
    public static String getStartedUrl() {
        return Util.getWebsiteUrl("getstarted");
    }
}
