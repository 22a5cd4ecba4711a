/*
 * Applies a received clipboard text on the device. The text is decrypted with the default password
 * and passed to DeviceUtil.setSharedText along with a boolean preference. A Push holding the same
 * text is then recorded as the last received command through PushTasker.
 */
package com.fenvolia.gcm.messaging;

import android.content.Context;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.tasker.receivedpush.LastReceivedPush;
import com.fenvolia.join.tasker.receivedpush.PushTasker;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

public final class GCMAutoClipboardDevice extends GCMAutoClipboard {
   @Override
   public void execute() {
      String text = this.getText();
      // Nothing is stored or recorded unless AndroidUtils.isValidInput accepts the text.
      if (AndroidUtils.isValidInput(text)) {
         try {
            // If decryption throws, the failure is logged and the text keeps its received value,
            // which is then stored and recorded as is.
            text = DeviceUtil.decryptWithDefaultPassword(text);
         } catch (Exception e) {
            ActivityLogger.logAutoClipboard("Couldn't decrypt clipboard");
         }

         boolean writeOnly = SharedPrefs.getBooleanById(Join.getInstance(), 2131756050);
         DeviceUtil.setSharedText(text, writeOnly);
         Context context = AndroidUtils.getAppContext();
         Push push = new Push();
         push.setClipboard(text);
         LastReceivedPush.setLastReceivedCommand(context, new PushTasker(push));
      }
   }
}
