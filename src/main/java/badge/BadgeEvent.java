package badge;

/**
 * A badge posted on the EventBus; the navigation drawer activity shows it on the hamburger icon.
 */
public class BadgeEvent extends Badge {
    public BadgeEvent(String text) {
        super(text);
    }

    public BadgeEvent(int count) {
        super(count);
    }
}
