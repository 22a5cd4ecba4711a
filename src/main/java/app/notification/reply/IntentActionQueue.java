/*
 * Builds queue entries whose data is pending-intent data, so each queued action fires a stored
 * PendingIntent when performed.
 */
package app.notification.reply;

public class IntentActionQueue extends InterceptedActionQueue {
    @Override
    protected InterceptedAction buildAction(com.fenvolia.common8.ActionData data) {
        return buildIntentAction((InterceptedIntentAction.PendingIntentData) data);
    }

    protected InterceptedIntentAction buildIntentAction(InterceptedIntentAction.PendingIntentData data) {
        return new InterceptedIntentAction(data);
    }
}
