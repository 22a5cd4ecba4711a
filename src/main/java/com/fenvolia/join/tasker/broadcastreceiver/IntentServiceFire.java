/*
 * Gives the shared fire service this app's action-plugin intent factory, so fired actions resolve
 * to this app's plugin intents.
 */
package com.fenvolia.join.tasker.broadcastreceiver;

import android.content.Context;

import com.fenvolia.join.tasker.intent.IntentTaskerActionPluginFactoryJoin;

public final class IntentServiceFire extends com.fenvolia.common.tasker.IntentServiceFire {

    @Override
    protected IntentTaskerActionPluginFactoryJoin getIntentFactory(Context context) {
        return new IntentTaskerActionPluginFactoryJoin(context);
    }
}
