package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

/**
 * The Google Assistant target ("googleassistant"): not in the device list, only the server can
 * deliver to it, so pushes for it always take the server route.
 */
public class DeviceAssistant extends DeviceApp {
    public static final String DEVICE_ID = "googleassistant";

    public DeviceAssistant() {
        setDeviceId(DEVICE_ID);
        setDeviceName(Join.getInstance().getString(R.string.google_assistant));
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.google_assistant);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_google_assistant;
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
    public boolean canBeShared() {
        return false;
    }
}
