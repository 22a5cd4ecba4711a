/*
 * Receives the activity result for one ActivityLauncher run and completes its task. A matching
 * request code with RESULT_OK is parsed by the launcher's resultParser; any other result goes to
 * onOtherResult and yields null.
 */
package com.fenvolia.common;

import android.app.Activity;
import android.content.Intent;

import util.function.TriConsumer;

class ActivityResultCallback implements TriConsumer {
    final ActivityLauncher launcher;
    final CallbackFuture.TimedTask.TimedCallbackTask task;

    ActivityResultCallback(ActivityLauncher launcher, CallbackFuture.TimedTask.TimedCallbackTask task) {
        this.launcher = launcher;
        this.task = task;
    }

    @Override
    public void accept(Object requestCode, Object resultCode, Object data) {
        handleResult((Integer)requestCode, (Integer)resultCode, (Intent)data);
    }

    /**
     * When finishAfter is set, the blank host is finished first, whatever the result. A parser
     * exception is caught and still completes the task with null.
     */
    public void handleResult(Integer requestCode, Integer resultCode, Intent data) {
        if (launcher.finishAfter)
            launcher.blank.finish();
        if ((requestCode == launcher.requestCode) && (resultCode == Activity.RESULT_OK)) {
            try {
                task.setResult(launcher.resultParser.apply(data, resultCode));
            } catch (Exception e2) {
                e2.printStackTrace();
                task.setResult(null);
            }
        } else {
            if (launcher.onOtherResult != null) {
                launcher.onOtherResult.run(data);
            }
            task.setResult(null);
        }
    }
}
