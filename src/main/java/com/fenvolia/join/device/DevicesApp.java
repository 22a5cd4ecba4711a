/*
 * Holds the user's devices as a list of DeviceApp objects and answers lookups by id, by partial
 * name and by permission. initFromJson replaces the contents from a JSON device list, keeps only
 * supported types other than type 5, and converts each one through DeviceAppFactory. The String
 * constructor uses initFromJson, while the collection constructor and cloneDevices make a shallow
 * copy of the list.
 */
package com.fenvolia.join.device;

import com.fenvolia.common.Util;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Devices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DevicesApp extends ArrayList<DeviceApp> {
    public static final String TASKER_ON = "Tasker on ";

    public DevicesApp() {
    }

    public DevicesApp cloneDevices() {
        return new DevicesApp(this);
    }

    /**
     * Linear scan by exact device id, where the first match wins. Null input or no match gives
     * null.
     */
    public DeviceApp get(String str) {
        if (str == null) {
            return null;
        }
        Iterator it = iterator();
        while (it.hasNext()) {
            DeviceApp deviceApp = (DeviceApp) it.next();
            if (deviceApp.getDeviceId().equals(str)) {
                return deviceApp;
            }
        }
        return null;
    }

    /**
     * Case-insensitive substring match on the device name that returns the first hit in list
     * order. For example, "pix" matches a device named "My Pixel".
     */
    public DeviceApp getByName(String str) {
        if (str == null) {
            return null;
        }
        String lowerCase = str.toLowerCase();
        Iterator it = iterator();
        while (it.hasNext()) {
            DeviceApp deviceApp = (DeviceApp) it.next();
            if (deviceApp.getDeviceName().toLowerCase().contains(lowerCase)) {
                return deviceApp;
            }
        }
        return null;
    }

    /**
     * An empty id gives FALSE. An id that is not a shared device returns only the lookup result,
     * which may be null. A shared device that is missing or lacks the permission flag gives FALSE.
     * Otherwise the result is TRUE with the device.
     */
    public ActionFireResultPayload<DeviceApp> hasPermissions(String deviceId, long permission) {
        if (Util.isEmpty(deviceId)) {
            return new ActionFireResultPayload<>(Boolean.FALSE);
        }
        DeviceApp device = get(deviceId);
        if (!DeviceSupportUtil.Permissions.isSharedDevice(deviceId)) {
            return new ActionFireResultPayload<>(device);
        }
        if (device == null) {
            return new ActionFireResultPayload<>(Boolean.FALSE);
        }
        if (!Util.hasFlag(device.getPermissions(), permission)) {
            return new ActionFireResultPayload<>(Boolean.FALSE);
        }
        return new ActionFireResultPayload<>(Boolean.TRUE, device);
    }

    /**
     * clear() runs first, so a null parse result leaves the list empty. The synchronized modifier
     * serialises the clear-and-refill against other synchronized callers.
     */
    public synchronized void initFromJson(String str) {
        clear();
        Devices devices = (Devices) JsonUtils.getGson().fromJson(str, Devices.class);
        if (devices == null) {
            return;
        }
        Iterator it = devices.iterator();
        while (it.hasNext()) {
            Device device = (Device) it.next();
            if (DeviceSupportUtil.isDeviceTypeSupported(device.getDeviceType()) && device.getDeviceType() != 5) {
                add(DeviceAppFactory.get(device));
            }
        }
    }

    public DevicesApp(String str) {
        initFromJson(str);
    }

    public DevicesApp(Collection<? extends DeviceApp> collection) {
        super(collection);
    }
}
