/*
 * Group entry for Android devices. It is named by the localized Android device-type string and
 * drawn with the Android group icon; capabilities come from DeviceAppGroup.
 */
package com.fenvolia.join.device.group;

import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceAppGroupAndroid extends DeviceAppGroup {
    public DeviceAppGroupAndroid(DeviceSupportUtil.DeviceType group) {
        super(group);
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.deviceTypeAndroid);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_group_android;
    }
}
