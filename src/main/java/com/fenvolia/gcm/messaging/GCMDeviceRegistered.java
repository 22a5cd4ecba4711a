package com.fenvolia.gcm.messaging;

import com.fenvolia.join.drive.Device;

/**
 * Tells devices that device was registered, or removed when deleted is true.
 */
public class GCMDeviceRegistered extends GCM {
    private Device device;
    private Boolean deleted;

    public GCMDeviceRegistered(Device device, Boolean deleted) {
        this.device = device;
        this.deleted = deleted;
    }

    public Device getDevice() {
        return device;
    }

    public GCMDeviceRegistered setDevice(Device device) {
        this.device = device;
        return this;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public GCMDeviceRegistered setDeleted(Boolean deleted) {
        this.deleted = deleted;
        return this;
    }
}
