/*
 * Notification service whose notification text is the status_server_running string resource.
 */
package com.fenvolia.join.localnetwork;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.R;

import services.NotificationService;

public final class ServiceLocalNetwork extends NotificationService {
    @Override
    protected String getNotificationText() {
        return AndroidUtils.getStringRes(R.string.status_server_running);
    }
}
