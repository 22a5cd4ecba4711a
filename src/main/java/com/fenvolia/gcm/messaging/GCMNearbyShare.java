/*
 * Extends GCMDeviceRegistered with a success flag and passes false as the second constructor
 * argument to the parent.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.drive.Device;

public class GCMNearbyShare extends GCMDeviceRegistered {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns this so calls can chain.
     */
    public GCMNearbyShare setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public GCMNearbyShare(Device device) {
        super(device, false);
    }
}
