/*
 * A dynamic Tasker action plugin that parses its input as InputQueryDevices, reports outputs
 * through OutputProviderQueryDevices and is set up in ActivityConfigQueryDevices. Its three
 * constructors pass their arguments to the base unchanged. Unlike IntentActions, it does not
 * override needsOverlayPermission and is not final.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProviders;
import com.fenvolia.join.tasker.activity.ActivityConfigQueryDevices;
import com.fenvolia.join.tasker.querydevices.InputQueryDevices;
import com.fenvolia.join.tasker.querydevices.OutputProviderQueryDevices;

public class IntentQueryDevices extends IntentTaskerActionPluginDynamicBase<InputQueryDevices> {
    public IntentQueryDevices(Context context) {
        super(context);
    }



    @Override
    protected void addOutputProviders(TaskerDynamicOutputProviders outputProviders) {
        // Only this one provider is registered, so the query's outputs are the ones it defines.
        outputProviders.add(new OutputProviderQueryDevices());
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigQueryDevices.class;
    }

    @Override
    protected Class<? extends InputQueryDevices> getInputClass() {
        return InputQueryDevices.class;
    }

    public IntentQueryDevices(Context context, String prefKey) {
        super(context, prefKey);
    }

    public IntentQueryDevices(Context context, Intent intent) {
        super(context, intent);
    }
}
