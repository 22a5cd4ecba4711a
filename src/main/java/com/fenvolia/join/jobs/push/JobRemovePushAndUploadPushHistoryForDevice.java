/*
 * Push-history job that removes one push from the named device's record. After the cached copy is
 * saved, it posts a PushRemoved event holding the push and the caller's list position, which the
 * job passes along unchanged.
 */
package com.fenvolia.join.jobs.push;

import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Push;

import org.greenrobot.eventbus.EventBus;

public class JobRemovePushAndUploadPushHistoryForDevice extends JobUploadPushHistory {
    private Push push;
    private String deviceId;
    private int pushPosition;

    @Override
    protected String getDeviceId() {
        return deviceId;
    }

    @Override
    protected void handleDeviceAfterSaveCache(Device device) {
        EventBus.getDefault().post(new PushRemoved(this.push, pushPosition));
    }

    @Override
    protected void handleDeviceBeforeSave(Device device) {
        device.removePush(this.push);
    }

    public JobRemovePushAndUploadPushHistoryForDevice(Push push, String deviceId, int pushPosition) {
        this.push = push;
        this.deviceId = deviceId;
        this.pushPosition = pushPosition;
    }

}
