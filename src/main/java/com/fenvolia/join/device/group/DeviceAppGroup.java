/*
 * Base for entries that stand for a group of devices rather than a single one. The constructor
 * keeps the given DeviceType, and the display name is delegated to the subclass's
 * getDeviceTypeName. Of the capability flags overridden here, only receiving notifications is
 * enabled; finding, deleting, renaming, SMS, notification reporting, URL generation, location and
 * sharing all return false.
 */
package com.fenvolia.join.device.group;

import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.device.DeviceApp;

public abstract class DeviceAppGroup extends DeviceApp {
    private DeviceSupportUtil.DeviceType group;


    public DeviceAppGroup(DeviceSupportUtil.DeviceType group) {
        super();
        this.group = group;
    }

    @Override
    public String getDeviceName() {
        return getDeviceTypeName();
    }

    @Override
    public int getDeviceType() {
        return 7;
    }

    @Override
    public boolean canBeFound() {
        return false;
    }

    @Override
    public boolean canBeDeleted() {
        return false;
    }

    @Override
    public boolean canBeRenamed() {
        return false;
    }

    @Override
    public boolean canSendSms() {
        return false;
    }

    @Override
    public boolean canReceiveSms() {
        return false;
    }

    @Override
    public boolean canReceiveNotification() {
        return true;
    }

    @Override
    public boolean canReportNotifications() {
        return false;
    }

    @Override
    public boolean canGenerateUrl() {
        return false;
    }

    @Override
    public boolean canSendLocation() {
        return false;
    }

    @Override
    public boolean canBeShared() {
        return false;
    }
}
