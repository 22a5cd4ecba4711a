package com.fenvolia.join.service;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common8.ServiceStarter;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

import services.NotificationService;

/**
 * Keeps the app running in the foreground while it watches the clipboard, so the watching goes
 * on when no screen of the app is open. startMonitoring starts or stops it to match the settings.
 */
public final class ServiceAssureMonitoring extends NotificationService {
    @Override
    protected String getNotificationText() {
        return AndroidUtils.getStringRes(R.string.clipboard_monitoring_text);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceMonitorClipboard.startMonitoring();
    }

    public static void startMonitoring() {
        Context context = Join.getInstance();
        Intent intent = new Intent(context, ServiceAssureMonitoring.class);
        if (!ServiceMonitorClipboard.isMonitoringEnabled()) {
            context.stopService(intent);
            return;
        }
        ServiceStarter.startServiceCompat(context, intent);
    }
}
