package com.fenvolia.join.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one shared pool for the app.
 */
public abstract class Threads {
    private static ExecutorService executor;

    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static void runInBackground(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
