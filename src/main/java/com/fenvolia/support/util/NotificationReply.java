/*
 * Finds a notification action that accepts typed input and fires it with a reply text. getReply
 * searches the wearable-extender actions first, then, on API 20 and up, the platform actions. It
 * packs the first action that has remote inputs together with the extras, pending intent, id,
 * package and tag. reply puts the text under the first input's result key, attaches the results to
 * a new intent, may call the notify callback, and then sends the action's pending intent.
 */
package com.fenvolia.support.util;

import reply.NotificationReplyInfo;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.log.ActivityLogTabs;

import util.function.TriConsumer;

public class NotificationReply extends NotificationInfo {

    public NotificationReply(Context context) {
        super(context);
    }

    /**
     * Returns null for a null notification, when no action has inputs, or on any exception.
     * Runtime errors go to the "Notifications" activity log category; other exceptions go to
     * Util.logException.
     */
    public static NotificationReplyInfo getReply(Context context, StatusBarNotification sbn) {
        try {
            if (sbn == null) return null;
            Notification n = sbn.getNotification();
            if (n == null) return null;
            NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(n);
            // The numeric notification id is kept as text.
            final String id = Integer.toString(sbn.getId());
            final String packageName = sbn.getPackageName();
            final String tag = sbn.getTag();
            for (NotificationCompat.Action action : wearableExtender.getActions()) {
                androidx.core.app.RemoteInput[] remoteInputs = action.getRemoteInputs();
                // Actions with a null or empty input array are skipped, so the first action that
                // has inputs wins.
                if (remoteInputs == null || remoteInputs.length <= 0) continue;
                return new NotificationReplyInfo(remoteInputs, n.extras, action.actionIntent, id, packageName, tag);
            }
            if (AndroidVersion.isAtLeast(20)) {
                Notification.Action[] actions = n.actions;
                if (actions != null) {
                    for (Notification.Action act : actions) {
                        RemoteInput[] remoteInputs = act.getRemoteInputs();
                        if (remoteInputs != null && remoteInputs.length > 0) {
                            return new NotificationReplyInfo(remoteInputs, n.extras, act.actionIntent, id, packageName, tag);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            String err = "Error getting reply info: " + e.toString();
            ActivityLogTabs.logWithCategory(context, err, "Notifications");
        } catch (Exception e) {
            Util.logException(context, e);
        }
        return null;
    }

    public static ActionFireResult reply(Context context, StatusBarNotification sbn, String text, boolean shouldNotify, TriConsumer notify) {
        return NotificationReply.reply(context, NotificationReply.getReply(context, sbn), text, shouldNotify, notify);
    }

    public static ActionFireResult reply(Context context, NotificationReplyInfo replyInfo, String text, boolean shouldNotify, TriConsumer notify) {
        // A null info, which getReply returns when nothing matched, yields a failure result with
        // the code "noargs".
        if (replyInfo == null) return new ActionFireResult(false, "noargs", "Didn't get remote input");
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        androidx.core.app.RemoteInput[] remoteInputs = replyInfo.getRemoteInputs();
        Bundle returnMap = replyInfo.getExtras();
        if (remoteInputs != null) {
            // Only the first input's key gets the text. It is written into the bundle from
            // getExtras, which then serves as the results map for the whole array.
            returnMap.putCharSequence(remoteInputs[0].getResultKey(), text);
            androidx.core.app.RemoteInput.addResultsToIntent(remoteInputs, localIntent, returnMap);
        } else {
            // platform remote inputs, only available from API 20
            Object remoteInputsForSdk20 = replyInfo.getPlatformRemoteInputs();
            // Without compat inputs, the platform array is used. It is held as Object and cast to
            // RemoteInput[] only after the API-level check.
            if (remoteInputsForSdk20 == null || !AndroidVersion.isAtLeast(20))  return new ActionFireResult(false, "noargs", "Didn't get remote input");
            RemoteInput[] r = (RemoteInput[]) remoteInputsForSdk20;
            returnMap.putCharSequence(r[0].getResultKey(), text);
            RemoteInput.addResultsToIntent(r, localIntent, returnMap);
        }
        PendingIntent intent = replyInfo.getPendingIntent();
        try {
            // The callback runs before the send and receives the id, package and tag.
            if (shouldNotify && notify != null)
                notify.accept(replyInfo.getId(), replyInfo.getPackageName(), replyInfo.getTag());
            // The filled intent is merged into the pending intent with request code 0. A cancelled
            // intent returns a "cancelled" failure instead of throwing.
            intent.send(context, 0, localIntent);
            return new ActionFireResult(true);
        } catch (PendingIntent.CanceledException local2) {
            return new ActionFireResult(false, "cancelled", "Can't perform Intercepted action. It has been cancelled.");
        }
    }
}
