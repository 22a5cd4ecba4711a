/*
 * Dynamic Tasker action that binds its input to InputSettings, its single output provider to
 * OutputProviderSettings and its editor to ActivityConfigSettings. It inherits the "join" variable
 * prefix and the long-running service from IntentTaskerActionPluginDynamicBase, and it does not
 * override the overlay permission check. The constructors only forward to the base.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProviders;
import com.fenvolia.join.tasker.activity.ActivityConfigSettings;
import com.fenvolia.join.tasker.settings.InputSettings;
import com.fenvolia.join.tasker.settings.OutputProviderSettings;

public class IntentSettings extends IntentTaskerActionPluginDynamicBase<InputSettings> {
    public IntentSettings(Context context, String skipTaskerUpdate) {
        super(context, skipTaskerUpdate);
    }

    public IntentSettings(Context context, Intent i) {
        super(context, i);
    }

    public IntentSettings(Context context) {
        super(context);
    }

    @Override
    protected void addOutputProviders(TaskerDynamicOutputProviders taskerOutputProviders) {
        taskerOutputProviders.add(new OutputProviderSettings());
    }

    @Override
    protected Class<? extends InputSettings> getInputClass() {
        return InputSettings.class;
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigSettings.class;
    }
}
