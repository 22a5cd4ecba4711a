/*
 * Push-history job that appends one push to this device's record and stamps the current date if
 * the push has none. It posts the push on the default EventBus once the cache is saved, before the
 * remote save.
 */
package com.fenvolia.join.jobs.push;

import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;

public class JobAddPushAndUploadPushHistoryToOwnDevice extends JobUploadPushHistory {
    private Push push;

    @Override
    protected void handleDeviceBeforeSave(Device device) {
        // A caller-supplied date is kept; a date is filled in only when missing.
        if (this.push.getDate() == null) {
            this.push.setCurrentDate();
        }

        device.addPush(this.push);
    }

    protected String getDeviceId() {
        return DeviceUtil.getMyDeviceId();
    }

    protected void handleDeviceAfterSaveCache(Device device) {
        EventBus.getDefault().post(this.push);
    }

    public JobAddPushAndUploadPushHistoryToOwnDevice(Push push) {
        this.push = push;
    }
}
