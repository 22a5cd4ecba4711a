package com.fenvolia.common.tasker;

import com.fenvolia.common.services.ForegroundServiceBase;

/**
 * The service that a background-service plug-in (IntentBackgroundServiceBase) starts and stops;
 * the plug-in can change its foreground notification.
 */
public abstract class BackgroundServiceBase extends ForegroundServiceBase {

    public void updateForegroundNotification(String title, String text) {
        setNotificationTitle(title);
        setNotificationText(text);
    }
}
