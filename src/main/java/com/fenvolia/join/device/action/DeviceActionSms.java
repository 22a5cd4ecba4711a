/*
 * Adds a device action that opens the SMS threads screen for a device that can send SMS. The
 * device id is stored as the push token before the fragment is shown. The activity is cast to
 * ActivityMain, so the action must be run from that activity.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityMain;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.sms.ui.threads.FragmentSmsThreads;
import com.fenvolia.join.util.DeviceUtil;

public class DeviceActionSms extends DeviceAction {

    @Override
    public void executeSpecific(DeviceApp device, Activity activity) {
        DeviceUtil.setPushToken(device.getDeviceId());
        ((ActivityMain)activity).showFragment(new FragmentSmsThreads(), R.string.title_sms_threads, true);
    }

    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canSendSms();
    }

    @Override
    public int getIconResId() {
        return R.drawable.baseline_textsms_black_48;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_sms;
    }
}
