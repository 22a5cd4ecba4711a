package integrations;

import badges.BadgeCount;

/**
 * Badge of the integrations screen: how many integrations the user has not opened yet.
 */
public class IntegrationsSummary extends BadgeCount {
    public IntegrationsSummary(int notOpenedCount) {
        super(notOpenedCount);
    }
}
