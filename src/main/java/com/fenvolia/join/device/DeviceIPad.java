/*
 * iPad variant of DeviceIOS that keeps all its capability limits and swaps in the iPad label and
 * icon.
 */
package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public class DeviceIPad extends DeviceIOS {
    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.ipad);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_ios_ipad;
    }
}
