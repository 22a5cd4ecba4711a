package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.util.DeviceUtil;

import java.util.Arrays;

public class DeviceActionSendNotifications extends DeviceAction {
    @Override
    public void executeSpecific(DeviceApp device, Activity activity) {
        // Pending notifications go to this single device. The list holds only its id.
        DeviceUtil.sendPendingNotifications(activity, Arrays.asList(device.getDeviceId()));
    }

    @Override
    public boolean shouldShow(DeviceApp device) {
        // Shown only when the device accepts notifications and this device can have a
        // notification listener, whose intercepted notifications are what gets sent.
        return device.canReceiveNotification() && DeviceUtil.isNotificationListenerSupported();
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_file_upload_black_48dp;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_send;
    }
}
