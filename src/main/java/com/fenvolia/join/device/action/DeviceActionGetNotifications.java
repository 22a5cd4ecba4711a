/*
 * Menu action that asks a remote device for its current notifications. Inside a NoResultTask it
 * sends a GCMRequestNotifications message to the device's id, carrying this device's id and a
 * freshly generated random id. The response decides which toast is shown, and on success the
 * accessibility service also performs a back action.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.common.Util;
import com.fenvolia.common.NoResultTask;
import com.fenvolia.gcm.messaging.GCMRequestNotifications;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.util.DeviceUtil;

import java.io.IOException;
import java.text.MessageFormat;

import accessibility.service.GestureAccessibilityService;
import app.backend.BackendClient;

public class DeviceActionGetNotifications extends DeviceAction {
    @Override
    public int getIconResId() {
        return R.drawable.ic_menu_show_notifications;
    }

    @Override
    public int getTitleResId() {
        return R.string.action_title_get_notifications;
    }

    @Override
    public void executeSpecific(final DeviceApp deviceApp, final Activity activity) {
        new NoResultTask() {
            @Override
            protected void doNoResult() {
                try {
                    ResponseBase sendGcmToDevice = BackendClient.sendGcmToIds(new GCMRequestNotifications((String) null, DeviceUtil.getMyDeviceId(), DeviceUtil.generateRandomId()), deviceApp.getDeviceId());
                    // A null response gets its own empty-response toast before success is checked.
                    if (sendGcmToDevice == null) {
                        Util.showToast((Context) activity, activity.getString(R.string.message_error_empty));
                        return;
                    }
                    Boolean success = sendGcmToDevice.getSuccess();
                    // The success flag is null-checked before unboxing, so a missing flag falls
                    // through to the error toast with the server's message.
                    if (success != null && success.booleanValue()) {
                        Util.showToast((Context) activity, activity.getString(R.string.messages_requested));
                        // The back action runs only on the success path, and errors leave the
                        // current screen as it is.
                        GestureAccessibilityService.performBackAction();
                        return;
                    }
                    Util.showToast((Context) activity, MessageFormat.format(activity.getString(R.string.message_error), sendGcmToDevice.getErrorMessage()));
                } catch (RuntimeException e) {
                    // Runtime failures are reported with e.toString(), which includes the
                    // exception class name and not only its message.
                    e.printStackTrace();
                    Util.showToast((Context) activity, MessageFormat.format(activity.getString(R.string.message_error), e.toString()));
                }
            }
        };
    }

    @Override
    public boolean shouldShow(DeviceApp deviceApp) {
        return deviceApp.canReportNotifications();
    }
}
