package com.fenvolia.join.push;

/**
 * Delivery options for a direct send. A null timeToLive leaves the service's default.
 */
public class PushOptions {
    private Integer timeToLive;
    private boolean dryRun;

    public Integer getTimeToLive() {
        return timeToLive;
    }

    public PushOptions setTimeToLive(Integer timeToLive) {
        this.timeToLive = timeToLive;
        return this;
    }

    /**
     * A dry run is validated by the service but not delivered.
     */
    public boolean isDryRun() {
        return dryRun;
    }
}
