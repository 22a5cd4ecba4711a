package communication;

/**
 * Data that another app sent this app (through ServiceCommunicate); it is handled when it
 * arrives.
 */
public abstract class CommunicationResult {
    public abstract void handle();
}
