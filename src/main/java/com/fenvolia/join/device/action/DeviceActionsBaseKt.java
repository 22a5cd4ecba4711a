/*
 * Lets the user pick an app installed on another device. It sends that device an app-list request,
 * waits up to 15 seconds for an app list from the event bus, then shows a filterable app chooser
 * built from it. A cancellable progress dialog covers the wait and is dismissed when the list
 * arrives and again when the Single ends.
 */
package com.fenvolia.join.device.action;

import dialogs.ProgressHelper;

import app.picker.AppPickerItem;

import kotlin.jvm.functions.Function1;

import android.app.Activity;

import com.fenvolia.gcm.messaging.GCMAppListRequest;
import com.fenvolia.gcm.messaging.GCMAppListResponse;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.reactive.rx.event.RxEventBus;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.backend.BackendClient;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.rx.RxExtensionsKt;

public final class DeviceActionsBaseKt {

    public static final Single<GCMAppListResponse.App> selectAppFromOtherDevice(Activity context, Device device) {
        String deviceName = device.getDeviceName();
        ProgressHelper progressDialog = ProgressHelper.showProgressWithTitleCancellable(context, "Getting apps from " + deviceName, true);
        Single observable = RxEventBus.get(new RxEventBus<GCMAppListResponse.AppList>() {
            @Override
            @Subscribe(threadMode = ThreadMode.BACKGROUND)
            public void onReceiveEvent(GCMAppListResponse.AppList event) {
                super.onReceiveEvent(event);
            }
        });
        // If no list arrives within 15 seconds, the Single fails with a timeout error.
        Single singleResult = observable.timeout(15, TimeUnit.SECONDS);
        Function1 onAppList = obj -> {
            GCMAppListResponse.AppList argAppList = (GCMAppListResponse.AppList) obj;
            progressDialog.dismiss();
            // Each app becomes a picker item from its name and package; the dialog's Single
            // replaces the received list in the chain.
            return DialogRx.showItemsDialog(context, new DialogRx.ItemsDialog("Apps on " + deviceName, argAppList, item -> {
                GCMAppListResponse.App argApp = (GCMAppListResponse.App) item;
                return new AppPickerItem(argApp.getName(), argApp.getPck());
            }).withCanBeFiltered(true));

        };
        Single switchMapSingleResult = singleResult.flatMap(arg -> (SingleSource) onAppList.invoke(arg));
        // doFinally dismisses the progress dialog on success, error or disposal, so a timeout does
        // not leave it showing.
        Single finallySingleResult = RxExtensionsKt.observeOnMainSingle(switchMapSingleResult).doFinally(() -> progressDialog.dismiss());

        // The request goes out as soon as this method runs, not when the returned Single is
        // subscribed.
        GCMAppListRequest gcmAppListRequest = new GCMAppListRequest();
        gcmAppListRequest.setSenderId(DeviceUtil.getMyDeviceId());
        BackendClient.sendGcmToIds(gcmAppListRequest, device.getDeviceId());

        return finallySingleResult;
    }
}
