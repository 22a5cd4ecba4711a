/*
 * Menu action that asks the user to confirm and then sends a find push to the device on a new
 * thread. Only failures produce a toast. It is offered only for devices whose canBeFound returns
 * true.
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
import dialogs.AlertDialogs;

public class DeviceActionFind extends DeviceAction {
    @Override
    public int getIconResId() {
        return R.drawable.ic_device_find;
    }

    @Override
    public int getTitleResId() {
        return R.string.action_title_find;
    }

    @Override
    public void executeSpecific(final DeviceApp deviceApp, final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                // The dialog result is awaited on the worker thread. Null or false stops here
                // without sending anything.
                Boolean bool = AlertDialogs.askConfirmation(activity, activity.getString(R.string.dialog_find_title), activity.getString(R.string.dialog_find_message));
                if (bool != null && bool.booleanValue()) {
                    try {
                        Push push = new Push();
                        push.setFind(true);
                        ResponseBase sendPush2 = BackendClient.sendPush2(push, deviceApp);
                        // getSuccess is unboxed directly, so a null value would throw
                        // NullPointerException, which the RuntimeException catch below handles.
                        if (!sendPush2.getSuccess().booleanValue()) {
                            Util.showToast(Join.getInstance(), MessageFormat.format(activity.getString(R.string.find_error), sendPush2.getErrorMessage()));
                        }
                    } catch (RuntimeException e) {
                        // Runtime failures are wrapped in an IOException so the shared
                        // handleIOException can print them and show them in a toast.
                        DeviceActionFind.this.handleIOException(new IOException(e));
                    }
                }
            }
        }.start();
    }

    @Override
    public boolean shouldShow(DeviceApp deviceApp) {
        return deviceApp.canBeFound();
    }
}
