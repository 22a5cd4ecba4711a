/*
 * Applies a GCMChangeSetting on the receiving device. The interruption filter is set through
 * NotificationManager on API 23 and newer. The media, alarm and ring volumes are then set through
 * AudioManager, and any value that is null is skipped.
 */
package com.fenvolia.gcm.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.util.DeviceUtil;

import java.io.UnsupportedEncodingException;

public class GCMChangeSettingDevice extends GCMChangeSetting {

   @Override
   public void execute() throws UnsupportedEncodingException {
      super.execute();
      if (AndroidVersion.isAtLeast(23)) {
         Integer interruptionFiler = this.getInterruptionFilter();
         // The filter is only changed while DeviceUtil reports the notification listener running;
         // otherwise the value is ignored.
         if (interruptionFiler != null && DeviceUtil.isNotificationListenerRunning()) {
            NotificationManager notificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.setInterruptionFilter(interruptionFiler);
         }
      }

      AudioManager audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
      this.setVolume(audioManager, this.getMediaVolume(), AudioManager.STREAM_MUSIC);
      this.setVolume(audioManager, this.getAlarmVolume(), AudioManager.STREAM_ALARM);
      // The ring volume is written to both the ring and the notification streams.
      this.setVolume(audioManager, this.getRingVolume(), AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION);
   }

   /**
    * Writes the same index to every given stream with no flags, so no volume panel is shown, then
    * shows one toast with the value; a null volume changes nothing and shows no toast.
    */
   void setVolume(AudioManager audioManager, Integer volume, int... streams) {
      if (volume != null) {
         int count = streams.length;

         for (int index = 0; index < count; ++index) {
            int stream = streams[index];
            audioManager.setStreamVolume(stream, volume, 0);
         }

         Util.showToast(App.getContext(), "Set volume to " + volume);
      }
   }
}
