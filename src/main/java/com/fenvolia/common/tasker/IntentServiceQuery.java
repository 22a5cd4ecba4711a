package com.fenvolia.common.tasker;

import android.content.Intent;

/**
 * Checks a condition or event plug-in in the background. When it holds, the automation app is
 * asked to query it (REQUEST_QUERY), and the query receiver then answers with the variables.
 */
public abstract class IntentServiceQuery extends IntentServiceTasker<IntentTaskerConditionPlugin> {
    public IntentServiceQuery() {
        super(IntentServiceQuery.class.getSimpleName());
    }

    @Override
    protected String getForegroundTitle() {
        return "Tasker Condition";
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        IntentTaskerConditionPlugin taskerIntent = getIntentFactoryNotNull().get(intent);
        if (taskerIntent == null) return;
        try {
            if (taskerIntent.isConditionSatisfiedBase()) {
                IntentTaskerPlugin.RequestQuerySetOk(this, taskerIntent.getConfigActivity());
            }
        } catch (Throwable e) {
            com.fenvolia.common.Util.logException(this, e);
        }
    }
}
