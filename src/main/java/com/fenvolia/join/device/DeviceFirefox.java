/*
 * Describes a Firefox browser device for the device list. It narrows the capabilities inherited
 * from DeviceApp, mostly by turning features off when the device is shared, and supplies the
 * Firefox label and icon.
 */
package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.util.Join;

public class DeviceFirefox extends DeviceApp {
    @Override
    public boolean canReceiveAutoClipboard() {
        // Auto clipboard needs an unshared device and also a live local-network socket. A new
        // DeviceLocalNetwork wrapper is built on each call to make the socket check.
        return !isShared() && new DeviceLocalNetwork(this).hasSocketConnection();
    }

    @Override
    public boolean canReceiveMediaUpdates() {
        return !isShared();
    }

    @Override
    public boolean canReceiveNotification() {
        return !isShared();
    }

    @Override
    public boolean canBeFound() {
        return false;
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.firefox);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_firefox;
    }

    @Override
    public boolean storesServerAddressOnGoogleDrive() {
        return !isShared();
    }
}
