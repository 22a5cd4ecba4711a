/*
 * Receiver for network broadcasts that restarts all local network parts and, when Wi-Fi is
 * connected and a local HTTP URL exists, pushes true into LocalNetworkMonitor's change stream,
 * whose debounced subscriber then runs a local network test.
 */
package com.fenvolia.join.localnetwork;

import kotlin.Unit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.rx.RxExtensionsKt;

import com.fenvolia.common.AndroidUtils;

public final class BroadcastReceiverNetwork extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        DeviceLocalNetwork.Companion deviceLocalNetwork = DeviceLocalNetwork.Companion;
        // The restart runs on every broadcast, before any of the checks below, and its completion
        // is ignored.
        RxExtensionsKt.subscribeCompletable(deviceLocalNetwork.startAllAsync(), () -> Unit.INSTANCE);
        ConnectivityManager connectivityManager = AndroidUtils.getConnectivityManager(context);
        if (connectivityManager == null) return;
        // Only the Wi-Fi network is checked, whatever network is active at the time.
        NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return;
        }

        // Without an HTTP URL no change is emitted, even on a connected Wi-Fi network.
        if (deviceLocalNetwork.getHttpUrl() == null) return;
        LocalNetworkMonitor.getNetworkChanges().onNext(true);
    }
}
