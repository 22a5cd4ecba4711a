package com.fenvolia.join.device;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.device.group.DeviceAppGroupAll;
import com.fenvolia.join.device.group.DeviceAppGroupAndroid;
import com.fenvolia.join.device.group.DeviceAppGroupChrome;
import com.fenvolia.join.device.group.DeviceAppGroupFirefox;
import com.fenvolia.join.device.group.DeviceAppGroupIOS;
import com.fenvolia.join.device.group.DeviceAppGroupPC;
import com.fenvolia.join.device.group.DeviceAppGroupPhone;
import com.fenvolia.join.device.group.DeviceAppGroupTablet;
import com.fenvolia.join.device.group.DeviceAppGroupWindows10;
import com.fenvolia.join.drive.Device;
import com.google.gson.Gson;

/**
 * Turns a stored Device into the DeviceApp of its type. Groups (type 7) are picked by the key in
 * their id ("group.<key>"). Unknown types give null.
 */
public abstract class DeviceAppFactory {
    public static DeviceApp get(Device device) {
        if (device == null) {
            return null;
        }
        switch (device.getDeviceType()) {
            case 1:
            case 2:
                return copy(device, DeviceAndroid.class);
            case 3:
                return copy(device, DeviceChrome.class);
            case 4:
                return copy(device, DeviceWindows10.class);
            case 6:
                return copy(device, DeviceFirefox.class);
            case 7:
                return getGroup(device);
            case 8:
                return copy(device, DeviceTasker.class);
            case 10:
                return copy(device, DeviceIPhone.class);
            case 11:
                return copy(device, DeviceIPad.class);
            case 12:
                return copy(device, DeviceIFTTT.class);
            case 13:
                return copy(device, DeviceIP.class);
            case 14:
                return copy(device, DeviceMqtt.class);
            default:
                return null;
        }
    }

    /**
     * All stored fields of the device go over to the new instance.
     */
    private static <T extends DeviceApp> T copy(Device device, Class<T> cls) {
        Gson gson = JsonUtils.getGson();
        return gson.fromJson(gson.toJsonTree(device), cls);
    }

    private static DeviceApp getGroup(Device device) {
        String key = device.getDeviceId();
        if (key == null) {
            return null;
        }
        if (key.startsWith("group.")) {
            key = key.substring(6);
        }
        DeviceApp group;
        if (DeviceSupportUtil.DeviceType.ALL.getKey().equals(key)) {
            group = new DeviceAppGroupAll(DeviceSupportUtil.DeviceType.ALL);
        } else if (DeviceSupportUtil.DeviceType.ANDROID.getKey().equals(key)) {
            group = new DeviceAppGroupAndroid(DeviceSupportUtil.DeviceType.ANDROID);
        } else if (DeviceSupportUtil.DeviceType.IOS.getKey().equals(key)) {
            group = new DeviceAppGroupIOS(DeviceSupportUtil.DeviceType.IOS);
        } else if (DeviceSupportUtil.DeviceType.CHROME.getKey().equals(key)) {
            group = new DeviceAppGroupChrome(DeviceSupportUtil.DeviceType.CHROME);
        } else if (DeviceSupportUtil.DeviceType.WINDOWS10.getKey().equals(key)) {
            group = new DeviceAppGroupWindows10(DeviceSupportUtil.DeviceType.WINDOWS10);
        } else if (DeviceSupportUtil.DeviceType.FIREFOX.getKey().equals(key)) {
            group = new DeviceAppGroupFirefox(DeviceSupportUtil.DeviceType.FIREFOX);
        } else if (DeviceSupportUtil.DeviceType.PHONE.getKey().equals(key)) {
            group = new DeviceAppGroupPhone(DeviceSupportUtil.DeviceType.PHONE);
        } else if (DeviceSupportUtil.DeviceType.TABLET.getKey().equals(key)) {
            group = new DeviceAppGroupTablet(DeviceSupportUtil.DeviceType.TABLET);
        } else if (DeviceSupportUtil.DeviceType.PC.getKey().equals(key)) {
            group = new DeviceAppGroupPC(DeviceSupportUtil.DeviceType.PC);
        } else {
            return null;
        }
        group.setDeviceId(device.getDeviceId());
        group.setDeviceType(7);
        return group;
    }
}
