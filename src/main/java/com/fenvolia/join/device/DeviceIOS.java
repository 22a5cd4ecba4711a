/*
 * Base for iOS devices. It turns off notification delivery and reporting, speech, SMS sending,
 * screen captures and screenshots, and asks for a notification placeholder. DeviceIPad and
 * DeviceIPhone subclass it to change only the label and icon.
 */
package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceIOS extends DeviceApp {
    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.iphone);
    }

    @Override
    public boolean canReceiveNotification() {
        return false;
    }

    @Override
    public boolean canReportNotifications() {
        return false;
    }

    @Override
    public boolean canSay() {
        return false;
    }

    @Override
    public boolean canSendSms() {
        return false;
    }

    @Override
    public boolean canTakeScreencaptures() {
        return false;
    }

    @Override
    public boolean canTakeScreenshots() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_ios_iphone;
    }

    @Override
    public boolean needsNotificationPlaceholder() {
        return true;
    }
}
