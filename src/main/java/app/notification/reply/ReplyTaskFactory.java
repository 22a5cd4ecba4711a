/*
 * Builds a ReplyTask for each NotificationReplyInfo queued through InterceptedActionQueue.
 */
package app.notification.reply;

import com.fenvolia.common8.ActionData;

import reply.NotificationReplyInfo;

public class ReplyTaskFactory extends InterceptedActionQueue {
    @Override
    protected InterceptedAction buildAction(ActionData input) {
        return createTask((NotificationReplyInfo) input);
    }

    protected ReplyTask createTask(NotificationReplyInfo input) {
        return new ReplyTask(input);
    }
}
