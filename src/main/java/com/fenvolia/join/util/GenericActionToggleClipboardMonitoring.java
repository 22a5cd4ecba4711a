/*
 * An action that stores the enable flag and restarts the monitoring parts, the network receiver
 * and clipboard monitoring. It then dismisses the notification identified by NOTIFICATION_ID.
 */
package com.fenvolia.join.util;

import kotlin.Unit;

import android.content.Context;

import app.rx.RxExtensionsKt;

import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.localnetwork.GenericActionRequestLocalNetworkTest;
import com.fenvolia.join.service.ServiceAssureMonitoring;

public final class GenericActionToggleClipboardMonitoring extends GenericAction {

    /**
     * Fixed at construction and written through DeviceUtil.setLocationSettingEnabled when execute
     * runs.
     */
    private final boolean enable;

    public GenericActionToggleClipboardMonitoring(boolean enable) {
        this.enable = enable;
    }

    public final boolean getEnable() {
        return enable;
    }

    @Override
    public void execute(Context context) {
        // The setting is written before any monitoring is restarted below.
        DeviceUtil.setLocationSettingEnabled(enable);
        ServiceAssureMonitoring.startMonitoring();
        // The no-argument form takes the enabled state from the settings.
        GenericActionRequestLocalNetworkTest.startStopNetworkReceiver();
        // Subscribes to the clipboard-monitoring Completable with a completion callback that does
        // nothing, so no result is acted on.
        RxExtensionsKt.subscribeCompletable(Join.manageMonitoringClipboardOnBackgroundThread(), () -> Unit.INSTANCE);
        // Cancels by the same constant declared below, which must match the id used when the
        // notification was posted.
        NotificationInfo.cancelNotification(context, NOTIFICATION_ID);
    }

    public static final Companion Companion = new Companion(null);
    public static final String NOTIFICATION_ID = "android10clibpoardreadlogspermissions";

    public final static class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
