package com.fenvolia.assistant.amazon;

import java.util.ArrayList;
import java.util.Collection;

public abstract class SmartHomeDevices extends ArrayList<SmartHomeDevice> {
    public SmartHomeDevices() {
    }

    public SmartHomeDevices(int i) {
        super(i);
    }

    public SmartHomeDevices(Collection<? extends SmartHomeDevice> collection) {
        super(collection);
    }

    /**
     * Compares against stored ids, which setEndpointId normalizes. The first match wins, and a
     * null deviceId throws.
     */
    public SmartHomeDevice get(String deviceId) {
        for (SmartHomeDevice smartHomeDevice : this) {
            if (deviceId.equals(smartHomeDevice.getEndpointId())) {
                return smartHomeDevice;
            }
        }
        return null;
    }
}
