/*
 * Wraps a PendingIntent captured from a notification as a performable action. perform hands off to
 * fireIntent, which sends the intent and, if the stored data asks for it, dismisses the source
 * notification by its key. A missing or cancelled intent becomes a failed result rather than an
 * exception.
 */
package app.notification.reply;

import android.app.PendingIntent;
import android.content.Context;

import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.ActivityLogger;

public class InterceptedIntentAction extends InterceptedAction {
    public InterceptedIntentAction(PendingIntentData data) {
        super(data);
    }

    /**
     * Holds the intent to send and whether the source notification is dismissed after the send.
     */
    public static class PendingIntentData extends com.fenvolia.common8.ActionData {
        public boolean dismissAfterSend;
        public PendingIntent pendingIntent;

        public PendingIntentData(PendingIntent pendingIntent, boolean dismissAfterSend) {
            this.pendingIntent = pendingIntent;
            this.dismissAfterSend = dismissAfterSend;
        }
    }

    @Override
    public com.fenvolia.common.tasker.ActionFireResult perform(Context context, InterceptedActionData data) {
        return fireIntent(context, (IntentActionRequest) data);
    }

    /**
     * The casts of data to PendingIntentData hold because the only constructor takes that type.
     * Dismissal runs only after send returns without a CanceledException.
     */
    public com.fenvolia.common.tasker.ActionFireResult fireIntent(Context context, IntentActionRequest requestData) {
        try {
            PendingIntent pendingIntent = getPendingIntent();
            if (pendingIntent == null) {
                return new ActionFireResult("Action doesn't exist");
            }
            pendingIntent.send();
            PendingIntentData pendingIntentData = (PendingIntentData) data;
            if (pendingIntentData.dismissAfterSend) {
                ServiceNotificationIntercept.dismissNotification(getNotificationKey());
            }
            return new ActionFireResult(true);
        } catch (PendingIntent.CanceledException e) {
            ActivityLogger.logNotificationSend("Can't perform Intercepted action. It has been cancelled.");
            return new ActionFireResult(false, "cancelled", "Can't perform Intercepted action. It has been cancelled.");
        }
    }

    public PendingIntent getPendingIntent() {
        return ((PendingIntentData) this.data).pendingIntent;
    }

    public static class IntentActionRequest extends InterceptedActionData {
    }
}
