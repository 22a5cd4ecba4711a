/*
 * Runs a guided, dialog-driven flow to merge the device this action was started on with a second
 * device the user chooses. The action is never listed, because shouldShow always returns false. On
 * a background thread, it asks for confirmation and picks the second device. It then asks which of
 * the two devices' IDs to use and shows a final confirmation naming that device ID. Cancelling any
 * step ends the flow quietly.
 */
package com.fenvolia.join.device.action;

import dialogs.AlertDialogs;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.Device;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;

public class DeviceActionMergeDevices extends DeviceAction {


    @Override
    public boolean shouldShow(DeviceApp device) {
        return false;
    }

    @Override
    public void executeSpecific(final DeviceApp otherDeviceToMergeWith, final Activity context) {
        // Uses a plain thread because the dialog helpers block until the user answers.
        new Thread() {
            @Override
            public void run() {
                try {
                    Boolean confirmed = AlertDialogs.askConfirmation(context, context.getString(R.string.merge_devices), context.getString(R.string.merge_devices_one_way));
                    // A null result (dialog dismissed) counts the same as no.
                    if (confirmed == null || !confirmed) {
                        return;
                    }
                    DeviceApp otherDeviceToMergeInTo = DeviceApp.selectDevice(new DeviceApp.SelectDeviceArgs(context, context.getString(R.string.device_to_use_registration_id_of_to_merge_with_other_device)));
                    if (otherDeviceToMergeInTo == null) {
                        return;
                    }
                    // Limits the next picker to the two devices being merged, so the user picks
                    // one of them and not any known device.
                    DevicesApp devicesApp = new DevicesApp(Arrays.asList(otherDeviceToMergeWith, otherDeviceToMergeInTo));
                    Device deviceToMergeWith = DeviceApp.selectDevice(new DeviceApp.SelectDeviceArgs(context, context.getString(R.string.merge_could_not_get_reg_id)).setDevices(devicesApp).setShowDetails(true).setShowNearby(false));
                    if (deviceToMergeWith == null)
                        return;
                    AlertDialogs.askConfirmation(context, context.getString(R.string.merge_devices), MessageFormat.format(context.getString(R.string.merge_devices_request_description), deviceToMergeWith.getDeviceId()));
                } catch (RuntimeException e) {
                    Util.showError(context, e);
                    e.printStackTrace();
                    return;
                }
            }
        }.start();
    }

    @Override
    public int getIconResId() {
        return R.drawable.deviceactions_rename;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_device_action_merge_devices;
    }
}
