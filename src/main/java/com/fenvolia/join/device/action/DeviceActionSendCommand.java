/*
 * Base class for actions that prompt for a line of text and send it to a device as a text push.
 * Subclasses supply the dialog title and message resources. The dialog blocks, so the work runs on
 * the IO scheduler.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Push;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.backend.BackendClient;

import app.rx.RxSchedulers;

public abstract class DeviceActionSendCommand extends DeviceAction {
    @Override
    public void executeSpecific(final DeviceApp device, final Activity context) {
        RxSchedulers.runOnIo(() -> {
            try {
                // Passes null as the default text, so the field starts empty. blockingGet waits
                // for the user.
                String text = (String) DialogRx.showEditDialog(context, AndroidUtils.getStringRes(getDialogTitleResId()), AndroidUtils.getStringRes(getDialogTextResId()), null).blockingGet();
                BackendClient.sendPush2(new Push().setText(text), device);
            } catch (Throwable e1) {
                DialogRx.handleError(e1);
            }
        });
    }

    @Override
    public int getIconResId() {
        return R.drawable.sendtext;
    }

    public abstract int getDialogTextResId();

    public abstract int getDialogTitleResId();

    @Override
    public boolean isVectorDrawable() {
        return false;
    }
}
