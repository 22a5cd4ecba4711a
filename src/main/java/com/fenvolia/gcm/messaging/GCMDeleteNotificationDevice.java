/*
 * Removes notifications on the device, on API 19 and newer only. It cancels the single
 * notification id, then each id in the optional array, and finally resets
 * ServiceNotificationIntercept.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.common.App;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.service.ServiceNotificationIntercept;

public class GCMDeleteNotificationDevice extends GCMDeleteNotification {
   public GCMDeleteNotificationDevice(String notificationId) {
      super(notificationId);
   }

   @Override
   public void execute() {
      if (!AndroidVersion.isBefore(19)) {
         NotificationInfo.cancelNotification(App.getContext(), this.getNotificationId());
         String[] notificationIds = this.getNotificationIds();
         // The id array may be null or empty, in which case only the single id is cancelled.
         if (notificationIds != null && notificationIds.length > 0) {
            int count = notificationIds.length;

            for (int index = 0; index < count; ++index) {
               String notificationId = notificationIds[index];
               NotificationInfo.cancelNotification(App.getContext(), notificationId);
            }
         }

         ServiceNotificationIntercept.reset();
      }
   }
}
