/*
 * Variant of the own-device push job that targets a given Device and lets the caller choose
 * stored-pushes mode, which also turns off cache loading when set.
 */
package com.fenvolia.join.jobs.push;

import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Push;

public class JobAddPushAndUploadPushHistoryToDevice extends JobAddPushAndUploadPushHistoryToOwnDevice {
    boolean isUseCache() {
        // The cache is used for loading only when storedPushes is false.
        return !storedPushes;
    }

    @Override
    protected String getDeviceId() {
        return device.getDeviceId();
    }

    @Override
    public boolean isStoredPushes() {
        return storedPushes;
    }

    private Device device;
    private boolean storedPushes;

    public JobAddPushAndUploadPushHistoryToDevice(Device device, Push push, boolean storedPushes) {
        super(push);
        this.device = device;
        this.storedPushes = storedPushes;

    }
}
