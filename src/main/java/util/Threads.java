package util;

import com.fenvolia.common.Util;

import io.reactivex.schedulers.Schedulers;

/**
 * Small thread helpers: sleeping without a checked exception and running work off the main thread.
 */
public abstract class Threads {
    /**
     * An interrupt ends the sleep early and keeps the thread's interrupted flag.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void runInBackground(Runnable runnable) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                Util.logException(throwable);
            }
        });
    }
}
