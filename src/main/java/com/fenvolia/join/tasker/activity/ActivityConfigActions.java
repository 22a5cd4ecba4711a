/*
 * Configuration screen for the stored-command action, tying IntentActions to InputActions on top
 * of ActivityConfigDynamicBase. Both instantiateTaskerIntent overloads build an IntentActions
 * bound to this activity: one starts fresh, the other starts from an incoming Intent.
 */
package com.fenvolia.join.tasker.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.tasker.TaskerVariableClass;
import com.fenvolia.join.tasker.actions.json.InputActions;
import com.fenvolia.join.tasker.intent.IntentActions;

import java.util.ArrayList;

public final class ActivityConfigActions extends ActivityConfigDynamicBase<IntentActions, InputActions> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void fillManualVarNames(IntentActions taskerIntent, ArrayList<TaskerVariableClass> list) {
        super.fillManualVarNames(taskerIntent, list);
    }

    @Override
    protected IntentActions instantiateTaskerIntent() {
        return new IntentActions(this);
    }

    @Override
    protected boolean isResultValid(IntentActions taskerIntent) {
        // Only the command choice is required; the three values may stay empty.
        return taskerIntent.getInput(false).getJoinAction() != null;
    }

    @Override
    protected IntentActions instantiateTaskerIntent(Intent intent) {
        return new IntentActions(this, intent);
    }
}
