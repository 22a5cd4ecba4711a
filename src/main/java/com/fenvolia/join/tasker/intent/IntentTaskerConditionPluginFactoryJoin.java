/*
 * Maps an incoming Tasker condition intent to its plugin. It tests IntentTaskerPlugin.isOfType
 * against the received-push and the two local-network classes in turn and builds the first match
 * from the intent.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerConditionPluginFactory;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

public class IntentTaskerConditionPluginFactoryJoin extends IntentTaskerConditionPluginFactory {
    @Override
    public IntentTaskerConditionPlugin get(Intent intent) {
        // The first match wins. An intent of any other type yields null, so a new condition class
        // must be added here.
        if (IntentTaskerPlugin.isOfType(context, intent, IntentReceivedPush.class))
            return new IntentReceivedPush(this.context, intent);
        else if (IntentTaskerPlugin.isOfType(context, intent, IntentLocalNetworkChanged.class))
            return new IntentLocalNetworkChanged(this.context, intent);
        else if (IntentTaskerPlugin.isOfType(context, intent, IntentLocalNetworkChangedEvent.class))
            return new IntentLocalNetworkChangedEvent(this.context, intent);
        else
            return null;
    }

    public IntentTaskerConditionPluginFactoryJoin(Context context) {
        super(context);
    }
}
