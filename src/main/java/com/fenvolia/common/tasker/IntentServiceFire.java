/*
 * Handles each incoming plugin action intent on a background service. It rebuilds the plugin from
 * the intent, then either hands the intent to a long-running activity or service, or fires the
 * plugin and blocks until it has a result. Every outcome except a successful hand-off is reported
 * through ServiceLongRunningTaskerAction.signalFinish, including permission failures and thrown
 * exceptions.
 */
package com.fenvolia.common.tasker;

import android.content.Intent;

import com.fenvolia.common8.ServiceStarter;

import io.reactivex.Single;

public abstract class IntentServiceFire extends IntentServiceTasker<IntentTaskerActionPlugin> {
    public IntentServiceFire() {
        super(IntentServiceFire.class.getSimpleName());
    }

    @Override
    protected String getForegroundTitle() {
        return "Tasker Action";
    }

    /**
     * Pairs a fire result with whether onHandleIntent should pass it to signalFinish.
     */
    private static final class ResultHandled {
        private final boolean shouldSignalFinish;
        private final ActionFireResult result;

        public ResultHandled(boolean shouldSignalFinish, ActionFireResult result) {
            this.shouldSignalFinish = shouldSignalFinish;
            this.result = result;
        }

        public ActionFireResult getResult() {
            return result;
        }

        public boolean getShouldSignalFinish() {
            return shouldSignalFinish;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        IntentTaskerActionPlugin taskerIntent = getIntentFactoryNotNull().get(intent, true, false);
        // Returns without signalling anything when the factory builds no plugin from the intent.
        if (taskerIntent == null) return;
        ResultHandled result = handleResult(intent, taskerIntent);
        if (result.getShouldSignalFinish()) {
            ServiceLongRunningTaskerAction.signalFinish(this, taskerIntent, result.getResult());
        }
    }

    private ResultHandled handleResult(Intent intent, IntentTaskerActionPlugin taskerIntent) {
        // When the action needs overlay permission and the helper reports it missing, the action
        // is not run and a failure result is signalled.
        if (taskerIntent.needsOverlayPermission() && !UtilKt.notifyMissingAndroid10OverlayPermission(this)) {
            return new ResultHandled(true, new ActionFireResult(new RuntimeException("Need overlay permission. Check notifications.")));
        }
        try {
            if (handleLongRunning(intent, taskerIntent)) {
                // After a hand-off, no finish is signalled from here.
                return new ResultHandled(false, new ActionFireResult(true));
            } else {
                return new ResultHandled(true, fireTaskerIntent(taskerIntent).blockingGet());
            }
        } catch (Throwable ex) {
            // Any throwable, including the overlay check in handleLongRunning, becomes an error
            // result that is still signalled.
            com.fenvolia.common.Util.logException(ex);
            return new ResultHandled(true, new ActionFireResult(ex));
        }
    }


    public final boolean handleLongRunning(Intent intent, IntentTaskerActionPlugin taskerIntent) {
        if (!taskerIntent.isLongRunning()) return false;
        Class<?> longRunningActivity = taskerIntent.getLongRunningActivityClass();
        // An activity target takes precedence over a service target. The activity needs
        // FLAG_ACTIVITY_NEW_TASK because it is started from a service context.
        if (longRunningActivity != null) {
            if (!UtilKt.notifyMissingAndroid10OverlayPermission(this)) {
                throw new RuntimeException("Can´t run action. Check notifications.");
            }
            intent.setClass(this, longRunningActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }

        Class<?> longRunningService = taskerIntent.getLongRunningServiceClass();
        if (longRunningService != null) {
            intent.setClass(this, longRunningService);
            ServiceStarter.startServiceCompat(this, intent);
            return true;
        }
        return false;
    }

    private Single<ActionFireResult> fireTaskerIntent(IntentTaskerActionPlugin taskerIntent) {
        ActionFireResult fireResult = taskerIntent.fireBase();
        // A non-null result from fireBase() is used directly. A null result makes the plugin
        // answer through the callback overload, which completes the Single that handleResult
        // blocks on.
        return fireResult != null ? Single.just(fireResult) : Single.<ActionFireResult>create(it -> taskerIntent.fireBase(it::onSuccess));
    }
}
