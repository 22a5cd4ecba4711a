package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common8.ServiceStarter;

/**
 * Receives the automation app's fire broadcasts (com.twofortyfouram.locale.intent.action.FIRE_SETTING):
 * an intent that the subclass's factory turns into one of its action plug-ins goes to the subclass's
 * IntentServiceFire, which fires the action, hands a long-running one on to its activity or service
 * and signals the finish to the waiting host.
 */
public abstract class BroadcastReceiverFire extends BroadcastReceiver {
    public static final String ACTION_FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";

    protected abstract IntentTaskerActionPluginFactory getIntentFactory(Context context);

    protected abstract Class<? extends IntentServiceFire> getIntentServiceFireClass();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!ACTION_FIRE_SETTING.equals(intent.getAction())) return;
        if (getIntentFactory(context).get(intent, true, false) == null) return;
        intent.setClass(context, getIntentServiceFireClass());
        ServiceStarter.startServiceCompat(context, intent);
    }
}
