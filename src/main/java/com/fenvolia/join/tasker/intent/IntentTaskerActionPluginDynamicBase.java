/*
 * Common base for this app's dynamic Tasker actions. It fixes two things that every subclass
 * inherits: the "join" prefix for exported variables, which matches IntentReceivedPush, and
 * ServiceLongRunningTaskerActionJoin as the service class for long-running runs. The constructors
 * forward unchanged to IntentTaskerActionPluginDynamic.
 */
package com.fenvolia.join.tasker.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.join.tasker.service.ServiceLongRunningTaskerActionJoin;

public abstract class IntentTaskerActionPluginDynamicBase<TInput extends TaskerDynamicInput> extends IntentTaskerActionPluginDynamic<TInput> {
    public IntentTaskerActionPluginDynamicBase(Context context, String skipTaskerUpdate) {
        super(context, skipTaskerUpdate);
    }

    public IntentTaskerActionPluginDynamicBase(Context context, Intent i) {
        super(context, i);
    }

    public IntentTaskerActionPluginDynamicBase(Context context) {
        super(context);
    }

    @Override
    protected String getVarNamePrefix() {
        return "join";
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionJoin.class;
    }
}
