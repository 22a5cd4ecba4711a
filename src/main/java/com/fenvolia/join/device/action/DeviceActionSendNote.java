/*
 * Adds a device action that asks the user for note text in an edit dialog and pushes it to the
 * chosen device. The dialog result is awaited with a blocking call, so the whole step runs through
 * the IO scheduler, and any throwable, including one from the push, goes to the shared dialog
 * error handler.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;

import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Push;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.backend.BackendClient;

import app.rx.RxSchedulers;

public class DeviceActionSendNote extends DeviceAction {

    @Override
    public void executeSpecific(final DeviceApp device, final Activity activity) {
        RxSchedulers.runOnIo(() -> {
            try {
                String defaultTitle = activity.getString(R.string.title_text_title);
                // blockingGet holds this thread until the dialog yields a value, which is why the
                // block is handed to runOnIo rather than run on the caller's thread.
                String text = (String) DialogRx.showEditDialog(activity, defaultTitle, activity.getString(R.string.title_enter_note), activity.getString(R.string.text_input_note)).blockingGet();
                // Only the text comes from the dialog; the title sent is always the fixed default
                // title string.
                BackendClient.sendPush2(new Push().setText(text).setTitle(defaultTitle), device);
            } catch (Throwable e) {
                DialogRx.handleError(e);
            }
        });
    }

    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canReceiveNote();
    }

    @Override
    public int getIconResId() {
        return R.drawable.vector_note;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_send_text_note;
    }

    @Override
    public boolean isVectorDrawable() {
        return true;
    }
}
