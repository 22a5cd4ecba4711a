package com.fenvolia.join.util;

import P3.r_2;

import android.content.Context;

import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.localnetwork.GenericActionRequestLocalNetworkTest;
import com.fenvolia.join.service.ServiceAssureMonitoring;

/**
 * Carries a single flag. execute applies it, re-runs the monitor start calls and only then cancels
 * the notification identified by NOTIFICATION_ID.
 */
public final class GenericActionToggleClipboardMonitoring extends GenericAction {

    private final boolean enable;

    public GenericActionToggleClipboardMonitoring(boolean enable) {
        this.enable = enable;
    }

    public final boolean getEnable() {
        return enable;
    }

    @Override
    public void execute(Context context) {
        DeviceUtil.setLocationSettingEnabled(enable);
        ServiceAssureMonitoring.startMonitoring();
        // Kotlin default-argument bridge: mask 1 means the first parameter takes its default, so
        // the false placeholder is ignored.
        GenericActionRequestLocalNetworkTest.Companion.startStopNetworkReceiver$default(GenericActionRequestLocalNetworkTest.Companion, false, 1, null);
        x2.a_2.X0(Join.manageMonitoringClipboardOnBackgroundThread(), () -> r_2.a);
        NotificationInfo.cancelNotification(context, NOTIFICATION_ID);
    }

    public static final Companion Companion = new Companion(null);
    /**
     * Must match the id used when the notification is posted, or the cancel in execute removes
     * nothing.
     */
    public static final String NOTIFICATION_ID = "android10clibpoardreadlogspermissions";

    public final static class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(b4.g_2 constructorMarker) {
            this();
        }
    }
}
