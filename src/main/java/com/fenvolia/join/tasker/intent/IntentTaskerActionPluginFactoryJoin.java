/*
 * Maps an incoming Tasker action intent to its plugin. It tests IntentTaskerPlugin.isOfType
 * against each known action class in turn and builds the first matching plugin from the same
 * intent, using the factory's context.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerActionPluginFactory;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

public class IntentTaskerActionPluginFactoryJoin extends IntentTaskerActionPluginFactory {
    @Override
    public IntentTaskerActionPlugin get(Intent intent) {
        // The checks run in a fixed order and the first match wins. An intent that matches none of
        // the four classes yields null, so a new action class must be added to this chain.
        if (IntentTaskerPlugin.isOfType(context, intent, IntentQueryDevices.class))
            return new IntentQueryDevices(this.context, intent);
        else if (IntentTaskerPlugin.isOfType(context, intent, IntentSendPush.class))
            return new IntentSendPush(this.context, intent);
        else if (IntentTaskerPlugin.isOfType(context, intent, IntentSettings.class))
            return new IntentSettings(this.context, intent);
        else if (IntentTaskerPlugin.isOfType(context, intent, IntentActions.class))
            return new IntentActions(this.context, intent);
        else
            return null;
    }

    public IntentTaskerActionPluginFactoryJoin(Context context) {
        super(context);
    }
}
