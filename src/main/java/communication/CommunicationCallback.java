package communication;

/**
 * Turns the JSON that another app sent into the data class its type names.
 */
public interface CommunicationCallback {
    CommunicationResult fromJson(String json, Class class1);
}
