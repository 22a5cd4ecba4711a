/*
 * Plugs this app's condition-plugin intent factory into the shared Tasker query receiver, which
 * supplies all other behaviour.
 */
package com.fenvolia.join.tasker.broadcastreceiver;

import android.content.Context;

import com.fenvolia.join.tasker.intent.IntentTaskerConditionPluginFactoryJoin;

public class BroadcastReceiverQuery extends com.fenvolia.common.tasker.BroadcastReceiverQuery {
    Context context;

    @Override
    protected IntentTaskerConditionPluginFactoryJoin getIntentFactory(Context context) {
        // A new factory is built per call from the Context argument; the context field is never
        // set.
        return new IntentTaskerConditionPluginFactoryJoin(context);
    }
}
