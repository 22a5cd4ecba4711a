/*
 * Plugs this app's action-plugin intent factory into the shared Tasker fire receiver, and names
 * IntentServiceFire as the service class the base receiver asks for.
 */
package com.fenvolia.join.tasker.broadcastreceiver;

import android.content.Context;

import com.fenvolia.join.tasker.intent.IntentTaskerActionPluginFactoryJoin;

public class BroadcastReceiverFire extends com.fenvolia.common.tasker.BroadcastReceiverFire {
    Context context;

    @Override
    protected IntentTaskerActionPluginFactoryJoin getIntentFactory(Context context) {
        // A new factory is built for each call, bound to the Context passed in rather than to the
        // unassigned context field.
        return new IntentTaskerActionPluginFactoryJoin(context);
    }

    @Override
    protected Class<IntentServiceFire> getIntentServiceFireClass() {
        return IntentServiceFire.class;
    }

}
