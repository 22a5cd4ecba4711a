/*
 * Describes a Tasker entry in the device list. It cannot be deleted, renamed or shared, and cannot
 * receive notifications, send location or send SMS. Every other capability keeps the DeviceApp
 * default.
 */
package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceTasker extends DeviceApp {
    @Override
    public boolean canBeDeleted() {
        return false;
    }

    @Override
    public boolean canBeRenamed() {
        return false;
    }

    @Override
    public boolean canBeShared() {
        return false;
    }

    @Override
    public boolean canReceiveNotification() {
        return false;
    }

    @Override
    public boolean canSendLocation() {
        return false;
    }

    @Override
    public boolean canSendSms() {
        return false;
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.tasker);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_ic_tasker_square;
    }
}
