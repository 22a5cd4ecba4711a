/*
 * Menu action that sends a location-request push to the device on a new thread and shows the
 * outcome in a toast. Success gives a confirmation, and failure gives push_error filled with the
 * server's message or the exception message. Unlike the find action, it shows no confirmation
 * dialog first.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.text.MessageFormat;

import app.backend.BackendClient;

public class DeviceActionGetLocation extends DeviceAction {
    @Override
    public int getIconResId() {
        return R.drawable.ic_current_location;
    }

    @Override
    public int getTitleResId() {
        return R.string.action_title_location;
    }

    @Override
    public void executeSpecific(final DeviceApp deviceApp, final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Push push = new Push();
                    push.setLocation(true);
                    ResponseBase sendPush2 = BackendClient.sendPush2(push, deviceApp);
                    // Success returns early so that only one toast is shown. A null success flag
                    // throws on unboxing and is reported by the catch block.
                    if (sendPush2.getSuccess().booleanValue()) {
                        Util.showToast(Join.getInstance(), activity.getString(R.string.location_requested));
                        return;
                    }
                    Util.showToast(Join.getInstance(), MessageFormat.format(activity.getString(R.string.push_error), sendPush2.getErrorMessage()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    Util.showToast(Join.getInstance(), MessageFormat.format(activity.getString(R.string.push_error), e.getMessage()));
                }
            }
        }.start();
    }

    @Override
    public boolean shouldShow(DeviceApp deviceApp) {
        // Shown only when the device's canSendLocation is true, which DeviceIP, DeviceTasker and
        // DeviceWindows10 turn off.
        return deviceApp.canSendLocation();
    }
}
