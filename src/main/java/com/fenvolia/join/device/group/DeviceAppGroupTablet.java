/*
 * Group entry for tablets. It is named by the localized tablets string and drawn with the big
 * white Android tablet drawable rather than a group icon; capabilities come from DeviceAppGroup.
 */
package com.fenvolia.join.device.group;

import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceAppGroupTablet extends DeviceAppGroup {
    public DeviceAppGroupTablet(DeviceSupportUtil.DeviceType group) {
        super(group);
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.device_type_tablets);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_android_tablet_white_big;
    }
}
