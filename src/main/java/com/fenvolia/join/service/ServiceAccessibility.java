/*
 * Accessibility service built on GestureAccessibilityService. It supplies the base class's
 * notification styling, action activity and notification text. On connect and on destroy it starts
 * ServiceAssureMonitoring.
 */
package com.fenvolia.join.service;

import android.content.Intent;
import android.util.Log;

import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityMain;
import com.fenvolia.join.activity.ActivitySmsNotification;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import accessibility.service.AutoInputAccessibilityService;
import accessibility.service.GestureAccessibilityService;

public class ServiceAccessibility extends GestureAccessibilityService{

    public ServiceAccessibility() {
        super();
    }

    @Override
    protected NotificationInfo configureNotification(NotificationInfo notificationInfo) {
        NotificationInfo styledNotificationInfo = DeviceUtil.applyDefaultStyle(notificationInfo);
        notificationInfo.setAction(new Intent(Join.getInstance(), ActivitySmsNotification.class)).setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity);
        notificationInfo.setTitle(getString(R.string.sms_received_accessibility));
        return styledNotificationInfo;
    }

    @Override
    protected Class getActionActivity() {
        return ActivityMain.class;
    }

    @Override
    public String getNotificationText() {
        return getString(R.string.gather_background_sms);
    }

    @Override
    protected void onServiceConnected() {
        Log.d("ServiceAccessibility", "onServiceConnected");
        // The foreground flag sent is true when notification listening is unsupported or
        // ServiceNotificationIntercept is not running; the broadcast goes out before the base
        // class connects.
        AutoInputAccessibilityService.sendForegroundBroadcast(this, !DeviceUtil.isNotificationListenerSupported() || !Util.isServiceRunning(Join.getInstance(), ServiceNotificationIntercept.class));
        super.onServiceConnected();
        // The instance is registered only after the base class setup in super.onServiceConnected
        // has run.
        setServiceInstance(this);
        ServiceAssureMonitoring.startMonitoring();
    }

    @Override
    protected void onAccessibilityDisabled() {
        Log.d("ServiceAccessibility", "onServiceDisconnected");
        super.onAccessibilityDisabled();

    }

    private final String tag = "ServiceAccessibility";

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy");
        super.onDestroy();
        // Monitoring is started again after destruction.
        ServiceAssureMonitoring.startMonitoring();

    }
}
