/*
 * Hosts a Tasker action that needs an activity. onCreate builds the action intent through a lazily
 * created factory, fires it once, and forwards activity results and resumes to it. The callback
 * given to the intent finishes the activity and reports the ActionFireResult through
 * ServiceLongRunningTaskerAction. A flag in the saved state stops the action from firing again
 * after the activity is recreated.
 */
package com.fenvolia.common.tasker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common8.AndroidVersion;

import util.function.Action;

/**
 * Base activity class for running a tasker action inside an activity.
 */
public abstract class ActivityLongRunningTaskerAction extends Activity {
    private static final String hasDoneAction = "HAS_DONE_ACTION";
    protected Context context;
    protected IntentTaskerActionPlugin taskerIntent;
    private Intent originalIntent;
    private IntentTaskerPluginFactory<IntentTaskerActionPlugin> factory;

    protected abstract IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactory(Context context);

    private IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactoryNotNull() {
        // Creates the factory on first use and reuses it afterwards.
        if (factory == null) factory = getIntentFactory(this);
        return factory;
    }

    protected IntentTaskerActionPlugin instantiateTaskerIntent(Intent intent) {
        return getIntentFactoryNotNull().get(intent);
    }

    protected void notifyException(Exception e) {
        com.fenvolia.common.Util.handleException(context, e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the action intent, which launched any activity it is waiting
        // on.
        taskerIntent.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // API 16 and later: removes the background dim behind this window.
        if (AndroidVersion.isAtLeast(16))
            getWindow().setDimAmount(0);
        originalIntent = getIntent();
        taskerIntent = instantiateTaskerIntent(originalIntent);
        Action<ActionFireResult> resultAction = result -> signalFinish(taskerIntent, result);
        // After recreation, for example on rotation, the action has already fired. Only the
        // callback is reattached to the new instance, so the result still reaches signalFinish.
        if (savedInstanceState != null) {
            boolean hasDoneAction = savedInstanceState.getBoolean(ActivityLongRunningTaskerAction.hasDoneAction);
            if (hasDoneAction) {
                taskerIntent.setCallback(resultAction);
                return;
            }
        }
        try {
            taskerIntent.setCallback(resultAction);
            // setCallback and fireBase receive the same callback.
            taskerIntent.fireBase(resultAction);
        } catch (Exception e) {
            notifyException(e);
            // An exception thrown while firing is reported, and the activity then finishes with a
            // false result.
            signalFinish(taskerIntent, new ActionFireResult(Boolean.FALSE));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        taskerIntent.onActivityResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written whenever state is saved, including after a firing that threw.
        outState.putBoolean(ActivityLongRunningTaskerAction.hasDoneAction, true);
    }

    protected void signalFinish(IntentTaskerActionPlugin intent, ActionFireResult result) {
        // The activity finishes first, and the result is reported to the service afterwards.
        finish();
        ServiceLongRunningTaskerAction.signalFinish(context, intent, result);
    }
}
