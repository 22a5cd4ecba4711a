/*
 * Opens an app on another device. It asks that device for its installed apps, lets the user pick
 * one, and sends a push carrying the package name to the device. A toast confirms the send. A
 * timeout while fetching the list shows a dialog, and other errors go to DialogRx.handleError.
 */
package com.fenvolia.join.device.action;

import kotlin.Unit;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.gcm.messaging.GCMAppListResponse;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Push;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.backend.BackendClient;

import java.util.concurrent.TimeoutException;

import app.rx.RxExtensionsKt;

public class DeviceActionOpenApp extends DeviceAction {
    @Override
    public void executeSpecific(final DeviceApp device, final Activity context) {
        RxExtensionsKt.runInBackground(() -> {
            // Reads the name once, because both the success toast and the timeout message use it.
            String deviceName = device.getDeviceName();
            // Sends the push in doOnSuccess, so it goes out before the subscriber's toast runs. If
            // the send throws, the error handler receives the exception instead of the toast
            // showing.
            DeviceActionsBaseKt.selectAppFromOtherDevice(context, device).doOnSuccess(o -> {
                GCMAppListResponse.App app = (GCMAppListResponse.App) o;
                Push push = new Push();
                push.setAppPackage(app.getPck());
                BackendClient.sendPushToDeviceId(push, device.getDeviceId());
            }).subscribe(o -> {
                GCMAppListResponse.App app = (GCMAppListResponse.App) o;
                Util.showToast(context, app.getName() + " opened on " + deviceName + "!");
            }, o -> {
                Throwable e = (Throwable) o;
                // A TimeoutException means the other device did not return its app list in time.
                // The confirm dialog's result is discarded.
                if (e instanceof TimeoutException) {
                    RxExtensionsKt.subscribeWithConsumer(DialogRx.confirm(context, AndroidUtils.getStringRes(R.string.pick_installed_app), "Couldn't get apps from " + deviceName), (o1)-> Unit.INSTANCE);
                } else {
                    DialogRx.handleError(e);
                }
            });
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canOpenApp();
    }

    @Override
    public int getIconResId() {
        return R.drawable.appsfull;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_open_app_on_other_device;
    }
}
