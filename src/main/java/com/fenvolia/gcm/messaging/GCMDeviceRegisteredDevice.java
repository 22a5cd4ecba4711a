/*
 * Updates the locally saved device list when a device is registered, changed or deleted. If the
 * device is not in the list, the whole list is reloaded in the background instead. Otherwise the
 * old entry is removed, re-added from the new data unless the message marks it deleted, and the
 * list is saved. Both paths end with an ACTION_NEW_DEVICE broadcast.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.common.Predicates;
import com.fenvolia.common.Util;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DeviceAppFactory;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;

public class GCMDeviceRegisteredDevice extends GCMDeviceRegistered {
    public GCMDeviceRegisteredDevice(Device device, Boolean deleted) {
        super(device, deleted);
    }

    @Override
    public void execute() {
        Device newDevice = this.getDevice();
        if (newDevice == null) {
            return;
        }
        try {
            DevicesApp devices = DeviceUtil.getDevices();
            // Unknown device: reload the whole device list instead of patching it
            if ((DeviceApp) Predicates.findFirst(Join.getInstance(), devices, deviceApp -> ((DeviceApp) deviceApp).equals(newDevice)) == null) {
                DeviceUtil.resetDevicesInBackground((devicesApp) -> {
                    Util.sendBroadcastAction(Join.getInstance(), "ACTION_NEW_DEVICE");
                });
                return;
            }
            // Removing first means an update replaces the matching entry instead of adding a
            // second copy.
            devices.remove(newDevice);
            // A deleted device is only removed; anything else is rebuilt through DeviceAppFactory
            // from the received data.
            if (!this.getDeleted()) {
                devices.add(DeviceAppFactory.get(newDevice));
            }
            DeviceUtil.saveDevices(devices);
            Util.sendBroadcastAction(Join.getInstance(), "ACTION_NEW_DEVICE");
        } catch (Exception e) {
            // the device listing may throw IOException without declaring it; only that one is handled here
            if (!(e instanceof IOException)) throw (RuntimeException) e;
            e.printStackTrace();
            ActivityLogger.logDevices("Couldn't set registered device");
        }

    }
}
