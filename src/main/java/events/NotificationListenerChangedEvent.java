package events;

/**
 * Posted on the EventBus when notification sync is switched on or off.
 */
public final class NotificationListenerChangedEvent {
    private final boolean enabled;

    public NotificationListenerChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
