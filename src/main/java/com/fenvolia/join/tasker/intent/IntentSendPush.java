/*
 * Dynamic Tasker action that binds its input to InputSendPush, its single output provider to
 * OutputProviderSendPush and its editor to ActivityConfigSendPush. The "join" variable prefix and
 * the long-running service come from IntentTaskerActionPluginDynamicBase. All three constructors
 * pass straight through to the base.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProviders;
import com.fenvolia.join.tasker.activity.ActivityConfigSendPush;
import com.fenvolia.join.tasker.sendpush.InputSendPush;
import com.fenvolia.join.tasker.sendpush.OutputProviderSendPush;

public class IntentSendPush extends IntentTaskerActionPluginDynamicBase<InputSendPush> {
    public IntentSendPush(Context context, String skipTaskerUpdate) {
        super(context, skipTaskerUpdate);
    }

    public IntentSendPush(Context context, Intent i) {
        super(context, i);
    }

    public IntentSendPush(Context context) {
        super(context);
    }

    @Override
    protected boolean needsOverlayPermission() {
        // Unlike IntentSettings, this action requests overlay permission.
        return true;
    }

    @Override
    protected void addOutputProviders(TaskerDynamicOutputProviders taskerOutputProviders) {
        // Registers the only source of output variables for this action.
        taskerOutputProviders.add(new OutputProviderSendPush());
    }

    @Override
    protected Class<? extends InputSendPush> getInputClass() {
        return InputSendPush.class;
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigSendPush.class;
    }
}
