/*
 * Runs one queued reply: the NotificationReplyInfo stored at queue time is answered with the text
 * from a ReplyInput through NotificationReply, and failures are logged.
 */
package app.notification.reply;

import android.content.Context;

import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.support.util.NotificationReply;

import reply.NotificationReplyInfo;

public class ReplyTask extends InterceptedAction {
    public ReplyTask(NotificationReplyInfo replyInfo) {
        super(replyInfo);
    }

    @Override
    public ActionFireResult perform(Context context, InterceptedActionData input) {
        return sendReply(context, (ReplyInput) input);
    }
    public ActionFireResult sendReply( Context context, ReplyInput value) {
        // The stored data must be the NotificationReplyInfo passed to the constructor; the result
        // is returned whether or not the reply succeeded.
        ActionFireResult result = NotificationReply.reply(context, (NotificationReplyInfo) data, value.text, false, null);
        if (!result.success) {
            ActivityLogger.logNotificationSend(result.errorMessage);
        }
        return result;
    }

    public static class ReplyInput extends InterceptedActionData {
        public String text;

        public ReplyInput(String text) {
            this.text = text;
        }

    }
}
