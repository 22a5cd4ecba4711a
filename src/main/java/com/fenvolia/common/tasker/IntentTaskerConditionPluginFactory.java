package com.fenvolia.common.tasker;

import android.content.Context;

/**
 * Turns the automation app's query intents into this app's condition and event plug-ins.
 */
public abstract class IntentTaskerConditionPluginFactory extends IntentTaskerPluginFactory<IntentTaskerConditionPlugin> {
    public IntentTaskerConditionPluginFactory(Context context) {
        super(context);
    }
}
