/*
 * Menu action that first shows an explanatory message. Once the user continues, it opens the
 * system share chooser with a plain-text message carrying the device's URL. It appears only for
 * devices that allow URL generation.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;
import android.content.Intent;

import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;

import java.text.MessageFormat;

import app.backend.BackendClient;
import dialogs.MessageDialogs;

public class DeviceActionGenerateUrl extends DeviceAction {
    @Override
    public int getIconResId() {
        return R.drawable.ic_send;
    }

    @Override
    public int getTitleResId() {
        return R.string.action_title_url;
    }

    @Override
    public void executeSpecific(final DeviceApp deviceApp, final Activity activity) {
        MessageDialogs.showMessage(activity, activity.getString(R.string.send_url_message_title), activity.getString(R.string.send_url_message), new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // The subject is the my_url string filled with the device name. The text fills
                // my_url_text with the backend production URL as argument 0 and the device id as
                // argument 1.
                intent.putExtra("android.intent.extra.SUBJECT", MessageFormat.format(activity.getString(R.string.my_url), deviceApp.getDeviceName()));
                intent.putExtra("android.intent.extra.TEXT", MessageFormat.format(activity.getString(R.string.my_url_text), BackendClient.getProductionUrl(), deviceApp.getDeviceId()));
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dialog_select_share_with)));
            }
        });
    }

    @Override
    public boolean shouldShow(DeviceApp deviceApp) {
        return deviceApp.canGenerateUrl();
    }
}
