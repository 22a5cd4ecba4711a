/*
 * Static hub for local network changes. Callers push booleans into networkChanges, and a
 * subscriber made when the class loads debounces them by one second, then runs
 * GenericActionRequestLocalNetworkTest in the service for the last value of each burst.
 * startMonitoring takes the network-lost path instead. It cancels jobs matching the receiver name,
 * stops the servers and restarts everything asynchronously. Then, in the background, it tells the
 * saved local network devices that this device is not on the local network, and queues a send job
 * when the direct backend call does not succeed.
 */
package com.fenvolia.join.localnetwork;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import receivers.ReceiverNetwork;

import com.fenvolia.common.Util;

import app.backend.BackendClient;
import app.rx.RxExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.gcm.messaging.GCMDeviceNotOnLocalNetwork;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.jobs.gcm.JobSendGCM;
import com.fenvolia.join.util.DeviceUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class LocalNetworkMonitor {
    private static final Lazy<ReceiverNetwork> receiverNetworkLazy = LazyKt.lazy(LocalNetworkMonitor::createReceiverNetwork);
    private static final PublishSubject<Boolean> networkChanges = PublishSubject.create();
    /**
     * This subscription lives as long as the class and is not disposed here. Example: emissions at
     * 0, 400 and 900 ms start one test, one second after the 900 ms emission.
     */
    private static final Disposable debouncedNetworkChanges = RxExtensionsKt.subscribeWithErrors(
            networkChanges.debounce(1, TimeUnit.SECONDS),
            value -> onDebouncedNetworkChange((Boolean) value)
    );

    private final static String receiverName = "BroadcastReceiverNetwork";
    public static PublishSubject<Boolean> getNetworkChanges() {
        return networkChanges;
    }

    public static String getReceiverName() {
        return receiverName;
    }

    public static void startMonitoring() {
        // Monitoring starts with the same reset that a network loss triggers.
        LocalNetworkMonitor.onNetworkLost();
    }

    private static Unit onDebouncedNetworkChange(Boolean lib) {
        // The emitted Boolean is not read, so false starts the same test as true.
        RxExtensionsKt.subscribeCompletable(new GenericActionRequestLocalNetworkTest().executeInService(), null);
        return Unit.INSTANCE;
    }

    private static void onNetworkLost() {
        GenericActionRequestLocalNetworkTest.Companion.getNetworkStream();
        DeviceLocalNetwork.Companion deviceLocalNetwork = DeviceLocalNetwork.Companion;
        // The servers are stopped with the reason "onNetworkLost" before startAllAsync starts them
        // again.
        deviceLocalNetwork.stopServers("onNetworkLost");
        RxExtensionsKt.subscribeCompletable(deviceLocalNetwork.startAllAsync(), LocalNetworkMonitor::emptyAction);
        RxExtensionsKt.runInBackground(LocalNetworkMonitor::notifyDeviceNotOnLocalNetwork);
    }

    private final static Unit emptyAction() {
        return Unit.INSTANCE;
    }

    private final static Unit notifyDeviceNotOnLocalNetwork() {
        GCMDeviceNotOnLocalNetwork gcm = new GCMDeviceNotOnLocalNetwork();
        gcm.setSenderId(DeviceUtil.getMyDeviceId());
        Iterable<DeviceApp> devices = AppSettings.getLocalNetworkDevices();
        // With no saved local network devices, nothing is sent and no job is queued.
        if(devices==null) return Unit.INSTANCE;
        // collectionSizeOrDefault gives the collection's size, or 10 when the iterable is not a
        // Collection. It sets only the list's starting capacity.
        List<String> deviceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
        for(DeviceApp device : devices) {
            deviceIds.add(device.getDeviceId());
        }
        // This runs on a background thread through runInBackground, so the one-second pause blocks
        // only that thread.
        Util.sleep(1000);
        ResponseBase response = (ResponseBase) AndroidUtils.tryOrNull(null,
                () -> sendNotOnLocalNetwork(gcm, deviceIds));
        // A null result, whether returned by the call or by tryOrNull, counts as a failed send.
        ResponseBase responseNotNull = response != null ? response : new ResponseBase().setSuccess(false);
        // A send that went through stops here.
        if (Intrinsics.areEqual(responseNotNull.getSuccess(), true)) return Unit.INSTANCE;
        // When the backend call fails, the same message and device ids go to JobSendGCM, which
        // sends them once there is a network.
        AndroidUtils.addJobInBackground(AndroidUtils.getJobManager(), new JobSendGCM(gcm, deviceIds));
        return Unit.INSTANCE;
    }

    private final static ResponseBase sendNotOnLocalNetwork(GCMDeviceNotOnLocalNetwork gcm, List<String> deviceIds) {
        return BackendClient.sendGcmToDeviceList(gcm, deviceIds);
    }

    private final static ReceiverNetwork createReceiverNetwork() {
        return new ReceiverNetwork(AndroidUtils.getAppContext());
    }
}
