/*
 * Starts an activity for a result from a blank host activity and feeds the outcome into a timed
 * callback task. start registers an ActivityResultCallback on the blank before launching, and run
 * lets this object act as an Action that receives the task as its argument.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.activity.ActivityBlank;

import util.function.Action;
import util.function.BiFunctionThrowing;
import util.function.Transformer;

class ActivityLauncher implements Action {
    final ActivityBlank blank;
    final boolean finishAfter;
    final int requestCode;
    final BiFunctionThrowing resultParser;
    final Action onOtherResult;
    final Transformer intentFactory;
    final Context context;

    ActivityLauncher(ActivityBlank blank, boolean finishAfter, int requestCode, BiFunctionThrowing resultParser, Action onOtherResult, Transformer intentFactory, Context context) {
        this.blank = blank;
        this.finishAfter = finishAfter;
        this.requestCode = requestCode;
        this.resultParser = resultParser;
        this.onOtherResult = onOtherResult;
        this.intentFactory = intentFactory;
        this.context = context;
    }

    public void start(CallbackFuture.TimedTask.TimedCallbackTask task) {
        // The listener pairs this launcher's request code and parser with the task, and it is
        // registered before the launch.
        blank.setListener(new ActivityResultCallback(this, task));
        try {
            blank.startActivityForResult((Intent) intentFactory.call(blank), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            Util.handleException(context, e);
            task.setResult(null);
        }
    }

    @Override
    public void run(Object arg) {
        start((CallbackFuture.TimedTask.TimedCallbackTask)arg);
    }
}
