/*
 * Describes a Windows 10 device. It cannot be found, receive auto clipboard or send location, and
 * it receives notifications only when not shared.
 */
package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceWindows10 extends DeviceApp {
    @Override
    public boolean canBeFound() {
        return false;
    }

    @Override
    public boolean canReceiveAutoClipboard() {
        return false;
    }

    @Override
    public boolean canReceiveNotification() {
        return !isShared();
    }

    @Override
    public boolean canSendLocation() {
        return false;
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.windows10);
    }

    /**
     * The inherited second registration id is ignored, so both ids resolve to getRegId().
     */
    @Override
    public String getRegId2() {
        return getRegId();
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_ic_windows10;
    }
}
