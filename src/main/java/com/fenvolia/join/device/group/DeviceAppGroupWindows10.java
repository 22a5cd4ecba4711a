/*
 * Group entry for Windows 10 devices. It is named by the localized Windows 10 device-type string
 * and drawn with a white Windows drawable; capabilities come from DeviceAppGroup.
 */
package com.fenvolia.join.device.group;

import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceAppGroupWindows10 extends DeviceAppGroup {
    public DeviceAppGroupWindows10(DeviceSupportUtil.DeviceType group) {
        super(group);
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.devices_type_windows10);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_windows_white_skype;
    }
}
