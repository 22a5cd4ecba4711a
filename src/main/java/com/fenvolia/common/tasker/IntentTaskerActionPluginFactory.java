package com.fenvolia.common.tasker;

import android.content.Context;

/**
 * Turns the automation app's fire intents into this app's action plug-ins.
 */
public abstract class IntentTaskerActionPluginFactory extends IntentTaskerPluginFactory<IntentTaskerActionPlugin> {
    public IntentTaskerActionPluginFactory(Context context) {
        super(context);
    }
}
