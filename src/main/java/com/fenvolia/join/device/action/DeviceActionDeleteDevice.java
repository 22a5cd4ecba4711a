/*
 * Menu action that deletes a device from the user's account after confirmation. On a background
 * task it asks the user, calls the backend unregister endpoint with the device id, and reports
 * either success or the server's error message. A successful delete broadcasts
 * ACTION_REFRESH_DEVICES so listeners can reload the device list.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.registration.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Objects;

import app.backend.BackendClient;
import dialogs.MessageDialogs;
import kotlin.Unit;
import app.rx.RxExtensionsKt;

public final class DeviceActionDeleteDevice extends DeviceAction {
    @Override
    public void executeSpecific(DeviceApp deviceApp, Activity activity) {
        RxExtensionsKt.runInBackground(() -> {
            // The confirmation is awaited inside the background task, and its result is checked
            // for null as well as false. Only an explicit true continues.
            Boolean confirmed = MessageDialogs.askConfirm(activity, activity.getString(R.string.delete_device_title), activity.getString(R.string.delete_device_message));
            if (confirmed != null && confirmed) {
                try {
                    ResponseBase response = BackendClient.getRegistration().unregisterDevice(deviceApp.getDeviceId()).execute();
                    // Objects.equals treats a null success flag as failure instead of throwing on
                    // unboxing.
                    if (Objects.equals(response.getSuccess(), Boolean.TRUE)) {
                        Util.showMessage(activity, MessageFormat.format(activity.getString(R.string.device_deleted), deviceApp.getDeviceName()));
                        Util.sendBroadcast(activity, "ACTION_REFRESH_DEVICES");
                    } else {
                        Util.showMessage(activity, MessageFormat.format(activity.getString(R.string.delete_device_error), response.getErrorMessage()));
                    }
                } catch (IOException e) {
                    handleIOException(e);
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_delete_device;
    }

    @Override
    public int getTitleResId() {
        return R.string.action_title_delete_device;
    }

    @Override
    public boolean shouldShow(DeviceApp deviceApp) {
        // Shown only for deletable devices whose account matches the signed-in account. The
        // comparison uses Objects.equals, so null accounts do not throw.
        return deviceApp.canBeDeleted() && Objects.equals(deviceApp.getUserAccount(), BackendClient.getAccountName());
    }
}
