/*
 * Asks the user for text and sends it in a push to the device, which the device is to speak aloud.
 * The edit dialog is prefilled with a greeting, and the blocking call runs through
 * runInBackground.
 */
package com.fenvolia.join.device.action;

import kotlin.Unit;

import android.app.Activity;

import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Push;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.backend.BackendClient;

import app.rx.RxExtensionsKt;

public class DeviceActionSay extends DeviceAction {
    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canSay();
    }

    @Override
    public int getIconResId() {
        return R.drawable.deviceactions_tts;
    }

    @Override
    public void executeSpecific(final DeviceApp device, final Activity context) {
        RxExtensionsKt.runInBackground(() -> {
            // Blocks until the dialog returns, which is why the body runs through runInBackground.
            String text = (String) DialogRx.showEditDialog(context, "What to Say?", "What do you want " + device.getDeviceName() + " to say out loud?", "Hello from Join!").blockingGet();
            Push push = new Push();
            push.setSay(text);
            // Passes the whole DeviceApp to sendPush2, while some other actions pass only the
            // device id to their send call.
            BackendClient.sendPush2(push, device);
            return Unit.INSTANCE;
        });
    }

    @Override
    public int getTitleResId() {
        return R.string.title_device_action_say;
    }
}
