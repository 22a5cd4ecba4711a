package events;

import badge.BadgeEvent;

/**
 * Posted when the count of integrations not opened yet changes; the drawer shows it on the
 * hamburger icon.
 */
public class IntegrationCountEvent extends BadgeEvent {
    public IntegrationCountEvent(int notOpenedCount) {
        super(notOpenedCount);
    }
}
