package com.fenvolia.common;

import io.reactivex.schedulers.Schedulers;

/**
 * Work that starts off the main thread as soon as the task is created: subclasses put it in
 * doNoResult. A throwable from the work is logged.
 */
public abstract class BackgroundTask {

    public BackgroundTask() {
        Schedulers.io().scheduleDirect(this::runSafely);
    }

    private void runSafely() {
        try {
            doNoResult();
        } catch (Throwable throwable) {
            Util.logException(throwable);
        }
    }

    protected abstract void doNoResult();
}
