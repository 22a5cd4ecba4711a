/*
 * iPhone variant of DeviceIOS. It repeats the parent's iPhone label and icon, so its capabilities
 * and appearance match DeviceIOS.
 */
package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceIPhone extends DeviceIOS {
    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.iphone);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_ios_iphone;
    }
}
