package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

/**
 * Chrome browser (type 3): can't ring; like Firefox it keeps its local server address on Google
 * Drive when it is the user's own.
 */
public class DeviceChrome extends DeviceApp {
    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.deviceTypeChrome);
    }

    @Override
    public int getIconResId() {
        return R.drawable.chrome;
    }

    @Override
    public boolean canBeFound() {
        return false;
    }

    @Override
    public boolean storesServerAddressOnGoogleDrive() {
        return !isShared();
    }
}
