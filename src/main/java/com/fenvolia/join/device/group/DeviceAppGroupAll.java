/*
 * Group entry for every device. Its display name is the localized all-devices title and its icon
 * the generic group drawable; capabilities come from DeviceAppGroup.
 */
package com.fenvolia.join.device.group;

import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceAppGroupAll extends DeviceAppGroup {
    public DeviceAppGroupAll(DeviceSupportUtil.DeviceType group) {
        super(group);
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.title_all_devices);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_group;
    }
}
