/*
 * Propagates the dismissal of a notification to other devices. createDismissIntent builds an
 * intent that targets this service and carries the notification key. When the intent arrives,
 * onHandleIntent sends a GCMDeleteNotification for that key to the ids returned by
 * DeviceUtil.getDeviceIds. A missing or empty key is ignored, and an IOException from sending is
 * only logged.
 */
package com.fenvolia.join.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;

import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMDeleteNotification;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.push.PushSender;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.util.ArrayList;

public class IntentServiceDismissPushNotification extends IntentService {
    public static String notificationIdExtraKey = "EXTRA_NOTIFICATION_ID" ;
    public static String notificationTitleExtraKey = "EXTRA_NOTIFICATION_TITLE";

    public IntentServiceDismissPushNotification(){
        super("IntentServiceDismissPushNotification");
    }

    /**
     * Sets only the id extra; the title extra read in onHandleIntent has to be added by the
     * caller.
     */
    public static Intent createDismissIntent(NotificationInfo notification, String key){
        Intent dismissIntent = new Intent();
        dismissIntent.putExtra(notificationIdExtraKey,key);
        dismissIntent.setComponent(new ComponentName(Join.getInstance(),IntentServiceDismissPushNotification.class));
        // Changes the passed notification so that its id matches the key the dismissal will send.
        notification.setId(key);
        return dismissIntent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String notificationId = intent.getStringExtra(notificationIdExtraKey);
            if(!Util.isEmpty(notificationId)) {
                try {
                    new PushSender(DeviceUtil.getDeviceIds()) {
                        @Override
                        public GCM getDirectGcm() {
                            // A non-empty title extra is set as the message's sole notification-id
                            // entry.
                            String notificationTitle = intent.getStringExtra(notificationTitleExtraKey);
                            GCMDeleteNotification gcmDeleteNotification = new GCMDeleteNotification(notificationId);
                            if(Util.isNotEmpty(notificationTitle)){
                                gcmDeleteNotification.setNotificationIds(new String[]{
                                        notificationTitle
                                });
                            }
                            return gcmDeleteNotification;
                        }
                        @Override
                        public ResponseBase sendThroughServer(ArrayList pushList) {
                            return new ResponseBase();
                        }
                    }.send();
                } catch (IOException e) {
                    e.printStackTrace();
                    ActivityLogger.logPush("Error syncing notification deletion: " + e.toString());
                }
            }
        }
    }
}
