/*
 * Turns a battery event into a notification on other devices, or removes that notification.
 * reportEvent keeps only the target ids whose device can receive status. For the discharging code
 * it clears the notification with id batteryevent; otherwise it builds one from the event code and
 * getLevelString and sends it through BackendClient. The whole report is skipped unless
 * DeviceUtil.getSmsSyncFlag() is true, and an IOException while sending is logged rather than
 * thrown.
 */
package com.fenvolia.gcm.messaging;

import android.content.Context;
import android.util.Log;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;

public class GCMBatteryEventDevice extends GCMBatteryEvent {
   public static final String BATTERYEVENT_NOTIFICATION_ID = "batteryevent";

   public static void reportEvent(int batteryEvent, String... ids) {
      try {
         // When this flag is false, reportEvent returns without filtering, clearing or sending
         // anything.
         if (DeviceUtil.getSmsSyncFlag()) {
            // Only devices that can receive status updates get the event
            ArrayList<String> devices = new ArrayList<>();
            for (String id : ids) {
               if (DeviceUtil.getDeviceById(id).canReceiveStatus()) {
                  devices.add(id);
               }
            }

            // Code 3 is BATTERY_DISCHARGING: it sends nothing new but clears any battery
            // notification left by an earlier event on the same devices.
            if (batteryEvent == 3) {
               BackendClient.clearNotification2("batteryevent", null, devices);
               return;
            }

            String level = getLevelString(batteryEvent);
            // Codes outside 0 to 2 have no level text, so nothing is sent for them.
            if (Util.isEmpty(level)) {
               return;
            }

            Notification notification = new Notification();
            notification.setId("batteryevent");
            // The icon path is built from the code, so event 2 gives icons/battery2.png, used as
            // both the app and the status bar icon.
            String icon = "icons/battery" + batteryEvent + ".png";
            notification.setAppIcon(icon);
            notification.setStatusBarIcon(icon);
            notification.setTitle(App.getContext().getString(2131755107));
            notification.setText(MessageFormat.format(App.getContext().getString(2131755380), DeviceUtil.getMyDeviceNameOrDefault(), level));
            notification.setAppPackage(Join.getInstance().getPackageName());
            notification.setAppName(Join.getInstance().getString(2131755088));
            BackendClient.sendNotificationToDevices(devices, null, notification);
         }
      } catch (IOException error) {
          error.printStackTrace();
          ActivityLogger.logStatusRequest("Couldn't send battery event: " + error.toString());
      }

   }

   /**
    * Maps codes 0, 1 and 2 (full, ok, low) to a string resource; any other code, including 3,
    * yields null.
    */
   private static String getLevelString(int batteryEvent) {
      Context context = App.getContext();

       switch(batteryEvent) {
       case 0:
           return context.getString(2131755480);
       case 1:
           return context.getString(2131755723);
       case 2:
           return context.getString(2131755630);
       default:
           return null;
       }
   }

   public static void reportEvent(int batteryEvent, ArrayList<String> ids) {
      // Copies the list into an array and delegates to the varargs form; the list must not be
      // null.
      reportEvent(batteryEvent, ids.toArray(new String[ids.size()]));
   }

   @Override
   public void execute() throws UnsupportedEncodingException {
      super.execute();
      // Only logs the raw event code under the Battery tag; receiving this message does not itself
      // report anything.
      Log.v("Battery", "" + this.getEvent());
   }
}
