/*
 * Acts only on a future that has not finished: it cancels the future with interruption, passes a
 * fixed message to zzb.zzo, and then runs task if one is present.
 */
package app.billing.wrapper;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

// Cancels the future if it is still running, then runs the optional timeout callback.
public final class TimeoutRunnable implements Runnable {
    public final Future future;
    public final Runnable task;

    public TimeoutRunnable(Future future, Runnable task) {
        this.future = future;
        this.task = task;
    }

    @Override
    public final void run() {
        Future future = this.future;
                // isDone is also true for a cancelled future, so a finished or cancelled future is
                // left alone and task never runs.
                if (!future.isDone() && !future.isCancelled()) {
            Runnable runnable = this.task;
                        // cancel(true) allows the thread running the future to be interrupted.
                        // task runs after the cancel, and only when it is non-null.
                        future.cancel(true);
            zzb.zzo("BillingClient", "Async task is taking too long, cancel it!");
                        if (runnable != null) {
                runnable.run();
            }
        }
    }
}
