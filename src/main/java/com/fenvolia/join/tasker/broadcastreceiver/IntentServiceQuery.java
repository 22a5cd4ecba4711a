/*
 * Gives the shared query service this app's condition-plugin intent factory, so queries resolve to
 * this app's condition intents.
 */
package com.fenvolia.join.tasker.broadcastreceiver;

import android.content.Context;

import com.fenvolia.join.tasker.intent.IntentTaskerConditionPluginFactoryJoin;

public final class IntentServiceQuery extends com.fenvolia.common.tasker.IntentServiceQuery {

    @Override
    protected IntentTaskerConditionPluginFactoryJoin getIntentFactory(Context context) {
        return new IntentTaskerConditionPluginFactoryJoin(context);
    }
}
