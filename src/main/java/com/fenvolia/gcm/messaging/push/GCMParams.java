package com.fenvolia.gcm.messaging.push;

/**
 * Delivery options for a send. A null timeToLive or collapseKey leaves the service's default.
 */
public class GCMParams {
    private Integer timeToLive;
    private String collapseKey;
    private boolean dryRun;

    public Integer getTimeToLive() {
        return timeToLive;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    /**
     * A dry run is validated by the service but not delivered.
     */
    public boolean isDryRun() {
        return dryRun;
    }
}
