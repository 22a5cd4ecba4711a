package communication;

import com.fenvolia.log.ActivityLogTabs;

/**
 * Hands what another app sent to its handler: the data type is the name of a CommunicationResult
 * class, the JSON its content.
 */
public abstract class CommunicationDispatcher {
    public static void dispatch(String dataType, String json, CommunicationCallback callback) {
        Class<?> dataClass = null;
        if (dataType != null) {
            try {
                dataClass = Class.forName(dataType);
            } catch (ClassNotFoundException e) {
                dataClass = null;
            }
        }
        if (dataClass == null || !CommunicationResult.class.isAssignableFrom(dataClass)) {
            ActivityLogTabs.logInfoDefault("Unknown communication type: " + dataType, "App-App Communication");
            return;
        }
        CommunicationResult result = callback.fromJson(json, dataClass);
        if (result != null) result.handle();
    }
}
