/*
 * A dynamic Tasker action plugin that parses its input as InputActions, takes its outputs from
 * OutputProviderActions and is set up in ActivityConfigActions. Its three constructors pass their
 * arguments to the base unchanged.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProviders;
import com.fenvolia.join.tasker.actions.OutputProviderActions;
import com.fenvolia.join.tasker.actions.json.InputActions;
import com.fenvolia.join.tasker.activity.ActivityConfigActions;

public final class IntentActions extends IntentTaskerActionPluginDynamicBase<InputActions> {
    public IntentActions(Context context) {
        super(context);
    }


    @Override
    protected void addOutputProviders(TaskerDynamicOutputProviders outputProviders) {
        // Registers the one output provider whose values this action can report back to Tasker.
        outputProviders.add(new OutputProviderActions());
    }


    @Override
    protected Class<ActivityConfigActions> getConfigActivity() {
        return ActivityConfigActions.class;
    }


    @Override
    protected Class<InputActions> getInputClass() {
        return InputActions.class;
    }

    public IntentActions(Context context, String prefKey) {
        super(context, prefKey);
    }

    public IntentActions(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Returns true for every instance, whatever the input holds.
     */
    @Override
    protected boolean needsOverlayPermission() {
        return true;
    }
}
