package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common8.ServiceStarter;

/**
 * Receives the automation app's fire broadcasts (com.twofortyfouram.locale.intent.action.FIRE_SETTING):
 * the subclass's factory turns the intent into its action plug-in, which runs off the main thread.
 * A long-running action is handed to its activity or service; any other result goes back to the
 * waiting host through signalFinish.
 */
public abstract class BroadcastReceiverFire extends BroadcastReceiver {
    public static final String ACTION_FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";

    protected abstract IntentTaskerActionPluginFactory getIntentFactory(Context context);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!ACTION_FIRE_SETTING.equals(intent.getAction())) return;
        final IntentTaskerActionPlugin taskerIntent = getIntentFactory(context).get(intent, true, false);
        if (taskerIntent == null) return;
        if (taskerIntent.isLongRunning()) {
            Class<?> activityClass = taskerIntent.getLongRunningActivityClass();
            if (activityClass != null) {
                intent.setClass(context, activityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                intent.setClass(context, taskerIntent.getLongRunningServiceClass());
                ServiceStarter.startServiceCompat(context, intent);
            }
            return;
        }
        final PendingResult pendingResult = goAsync();
        new Thread(() -> {
            try {
                // A result that comes later reaches the host through the plug-in's callback
                taskerIntent.setCallback(later -> ServiceLongRunningTaskerAction.signalFinish(context, taskerIntent, later));
                ActionFireResult result = taskerIntent.fireBase();
                if (result != null) {
                    ServiceLongRunningTaskerAction.signalFinish(context, taskerIntent, result);
                }
            } catch (Throwable e) {
                com.fenvolia.common.Util.logException(context, e);
                ServiceLongRunningTaskerAction.signalFinish(context, taskerIntent, new ActionFireResult(e));
            } finally {
                pendingResult.finish();
            }
        }, "BroadcastReceiverFire").start();
    }
}
