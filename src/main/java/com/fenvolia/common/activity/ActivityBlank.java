/*
 * Starts a blank activity in a new task, waits for its onCreate to announce itself with the
 * "gottenactivity" broadcast, and returns that live instance; activity results arriving later are
 * passed to a listener. createWithFlags wraps a StartActivityOperation in a StartActivityTask, and
 * the operation registers the broadcast callback before calling startActivity, so the announcement
 * cannot be missed. The callback completes the future with the static instance field, which
 * onCreate sets and onDestroy clears. A failed or timed-out wait yields null.
 */
package com.fenvolia.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.TaskArgs;
import com.fenvolia.common.Util;
import com.fenvolia.common.LatchedTask;
import com.fenvolia.log.ActivityLogTabs;

import util.function.Action;
import util.function.TriConsumer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class ActivityBlank extends Activity {
    /**
     * Receives requestCode, resultCode and data from onActivityResult on a worker thread; while
     * null, results are dropped.
     */
    public TriConsumer listener;
    public static ActivityBlank create(final Context context, final Boolean turnScreenOnAndFlags, final Integer theme) {
        return createWithFlags(context,turnScreenOnAndFlags, theme, null);
    }

    /**
     * getWithExceptions waits for the broadcast-driven result; an ExecutionException is also
     * logged to ActivityLogTabs, and both failures return null. The theme is applied after
     * onCreate has already run, on the live instance.
     */
    public static ActivityBlank createWithFlags(final Context context, final Boolean turnScreenOnAndFlags, final Integer theme, final Integer flags) {
        CallbackFuture callbackFuture = new StartActivityTask(new StartActivityTask.StartActivityOperation(new StartActivityTask.StartActivityParams(context, turnScreenOnAndFlags, flags)));
        try {
            ActivityBlank result = (ActivityBlank) callbackFuture.getWithExceptions();
            if (theme != null && result != null)
                result.setTheme(theme);
            return result;
        } catch (ExecutionException e) {
            e.printStackTrace();
            ActivityLogTabs.logInfo(context, e.toString());

        } catch(TimeoutException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static ActivityBlank createWithTheme(final Context context, final Integer theme) {
        // Passing null leaves EXTRA_TURN_SCREEN_ON unset, so onCreate falls back to true and adds
        // the screen-on window flags.
        return create(context, null, theme);
    }

    /**
     * Shared between onCreate, onDestroy and the broadcast callback; it holds whichever instance
     * last ran onCreate and is not yet destroyed.
     */
    public static ActivityBlank instance = null;


    /**
     * The wait happens on a new thread, and callback also runs there, receiving null when creation
     * fails.
     */
    public static void createAsync(final Context context, final Integer theme, final Action callback) {
        new Thread() {
            @Override
            public void run() {
                ActivityBlank result = ActivityBlank.createWithTheme(context, theme);
                callback.run(result);
            }
        }.start();
    }

    public void setListener(TriConsumer listener) {
        this.listener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener field is read when this thread runs, not when the result arrives, so a
        // listener swapped in between is the one called.
        new Thread() {
            @Override
            public void run() {
                if (listener != null)
                    listener.accept(requestCode, resultCode, data);
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the broadcast below, because the receiver in launchActivity
        // reads this field to complete the task.
        instance = this;
        Util.sendBroadcastAction(this, "gottenactivity");
        // An absent extra counts as true. EXTRA_FLAGS is only read inside this branch, so flags
        // passed with turnScreenOnAndFlags false are ignored, and a value of 0 adds nothing.
        if (getIntent().getBooleanExtra("com.fenvolia.common.EXTRA_TURN_SCREEN_ON", true)) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            int flags = getIntent().getIntExtra("com.fenvolia.common.EXTRA_FLAGS", 0);
            if (flags != 0)
                win.addFlags(flags);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the destroyed broadcast so listeners of that action no longer see this
        // instance through the field.
        instance = null;
        Util.sendBroadcastAction(this, "com.fenvolia.activity.ACTION_ACTIVITY_DESTROYED");
    }

    public static class StartActivityTask extends CallbackFuture {
        public StartActivityTask(StartActivityOperation operation) {
            super(operation);
        }

        public static class StartActivityParams extends TaskArgs {
            /**
             * Null flags and null turnScreenOnAndFlags each mean the matching intent extra is not
             * written.
             */
            private Integer flags;
            public Context context;
            private Boolean turnScreenOnAndFlags;

            public StartActivityParams(Context context, Boolean turnScreenOnAndFlags) {
                this.context = context;
                this.turnScreenOnAndFlags = turnScreenOnAndFlags;

            }

            public StartActivityParams(Context context, Boolean turnScreenOnAndFlags, Integer flags) {
                this(context, turnScreenOnAndFlags);
                this.flags = flags;
            }
        }

        public static class StartActivityOperation extends LatchedTask {
            public StartActivityOperation(StartActivityParams args) {
                super(args);
            }

            @Override
            protected boolean doOnStart(TaskArgs params) {
                return launchActivity((StartActivityParams) params);
            }

            protected boolean launchActivity(StartActivityParams params) {
                // The started activity announces itself from onCreate; that completes the task with the instance
                Util.runOnBroadcast(params.context, "gottenactivity", new Runnable() {
                    @Override
                    public void run() {
                        // Reads the static field at broadcast time rather than capturing an
                        // instance.
                        setResult(instance);
                    }
                });
                Intent intent = new Intent(params.context, ActivityBlank.class);
                if (params.turnScreenOnAndFlags != null)
                    intent.putExtra("com.fenvolia.common.EXTRA_TURN_SCREEN_ON", params.turnScreenOnAndFlags);
                // Window flags for onCreate, applied with the screen-on flags.
                if (params.flags != null)
                    intent.putExtra("com.fenvolia.common.EXTRA_FLAGS", params.flags.intValue());
                // Required by Android when startActivity is called from a context that is not an
                // activity, such as a service or the application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                params.context.startActivity(intent);
                // Always reports a successful start; the actual result comes later from the
                // broadcast callback.
                return true;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setVisible(true);
    }
}
