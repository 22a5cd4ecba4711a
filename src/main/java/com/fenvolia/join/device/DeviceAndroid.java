package com.fenvolia.join.device;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

/**
 * Android phone (type 1) or tablet (type 2) running the app: everything the app offers, SMS sending
 * on phones only.
 */
public class DeviceAndroid extends DeviceApp {
    private boolean isPhone() {
        return getDeviceType() == 1;
    }

    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.deviceTypeAndroid);
    }

    @Override
    public int getIconResId() {
        return isPhone() ? R.drawable.ic_device_android_phone : R.drawable.ic_device_android_tablet;
    }

    @Override
    public boolean canInstallApk() {
        return true;
    }

    @Override
    public boolean canOpenApp() {
        return true;
    }

    @Override
    public boolean canReportNotifications() {
        return true;
    }

    @Override
    public boolean canSendSms() {
        return isPhone();
    }

    @Override
    public boolean canTakeScreencaptures() {
        return true;
    }
}
