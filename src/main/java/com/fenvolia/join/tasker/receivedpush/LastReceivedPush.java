/*
 * Keeps the last received push for the Tasker received-push condition. setLastReceivedCommand
 * drops null or empty pushes, forwards the text to auto apps, and stores the push through a shared
 * factory that builds this PluginMessage. getLastReceivedCommand reads the stored PushTasker back
 * from a condition intent's passthrough data. Log text goes to ActivityLogger.
 */
package com.fenvolia.join.tasker.receivedpush;

import android.content.Context;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.Command;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.PluginMessage;
import com.fenvolia.join.tasker.activity.ActivityConfigReceivedPush;
import com.fenvolia.join.util.ActivityLogger;

public class LastReceivedPush extends PluginMessage {

    private static LastReceivedPushFactory lastReceivedMessage = new LastReceivedPushFactory();

    public static PushTasker getLastReceivedCommand(IntentTaskerConditionPlugin taskerIntent) {
        return (PushTasker) lastReceivedMessage.getLastUpdateFromPassthroughData(taskerIntent, PushTasker.class);
    }

    public static void setLastReceivedCommand(Context context, PushTasker pushTasker) {
        if (pushTasker == null) return;
        String[] files = pushTasker.getFiles();
        // A push counts as empty only if text, clipboard, URL and title are all empty, neither
        // capture flag is set and it has no files. For example, a push carrying only a file still
        // passes.
        if (Util.isEmpty(pushTasker.getText()) &&
                Util.isEmpty(pushTasker.getClipboard()) &&
                Util.isEmpty(pushTasker.getUrl()) &&
                Util.isEmpty(pushTasker.getTitle()) &&
                !pushTasker.isStartedCapture() &&
                !pushTasker.isStoppedCapture() &&
                (files == null || files.length == 0)
              ) return;
        // The text is sent to auto apps before the push is stored, even when the text is empty, as
        // long as some other field made the push non-empty.
        Command.sendCommandToAutoApps(context, pushTasker.getText());
        lastReceivedMessage.setLastUpdate(context, pushTasker);
    }

    @Override
    protected boolean addPassthroughData() {
        return true;
    }

    public LastReceivedPush(Context context, PushTasker pushTasker) {
        super(context, pushTasker, false);
    }

    @Override
    protected void insertLog(String message) {
        ActivityLogger.logPushTasker(message);
    }

    @Override
    protected Class<?> getActivityConfigClass() {
        return ActivityConfigReceivedPush.class;
    }
}
