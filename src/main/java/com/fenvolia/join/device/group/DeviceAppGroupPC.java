/*
 * Group entry for PC devices. It is named by the localized PC device-type string and drawn with
 * the PC group icon; capabilities come from DeviceAppGroup.
 */
package com.fenvolia.join.device.group;

import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceAppGroupPC extends DeviceAppGroup {
    public DeviceAppGroupPC(DeviceSupportUtil.DeviceType group) {
        super(group);
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.deviceTypePc);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_group_pc;
    }
}
