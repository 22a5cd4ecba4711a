package com.fenvolia.reactive;

import android.util.Log;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs work that needs a live Activity in an ActivityBlankRx, which is finished when the work is
 * done. The run methods return at once; errors are logged.
 */
public abstract class RxTask {
    private static final String TAG = "RxTask";

    /**
     * The function runs on a background thread, so it may block while it waits for dialogs,
     * permission prompts or activity results shown in the activity.
     */
    public static void runWithActivity(Function1<? super ActivityBlankRx, Unit> function) {
        subscribe(RxActivityHelper.getWithActivity(activity -> Single.fromCallable(() -> function.invoke(activity)).subscribeOn(Schedulers.io())));
    }

    public static void runInActivity(Function1<? super ActivityBlankRx, Unit> function) {
        runWithActivity(function);
    }

    public static void executeWith(Function1<? super ActivityBlankRx, Unit> function) {
        runWithActivity(function);
    }

    /**
     * The function runs on the main thread, for work such as a Toast that needs a Looper. It must not
     * block.
     */
    public static void withBlankActivity(Function1<? super ActivityBlankRx, Unit> function) {
        subscribe(RxActivityHelper.getWithActivity(activity -> Single.fromCallable(() -> function.invoke(activity))));
    }

    /**
     * The function runs on the main thread and the result is what its Single emits. Nothing starts
     * until the result is subscribed.
     */
    public static <T> Single<T> getWithActivity(Function1<? super ActivityBlankRx, ? extends Single<T>> function) {
        return RxActivityHelper.getWithActivity(function);
    }

    public static <T> Single<T> fromFunction(Function1<? super ActivityBlankRx, ? extends Single<T>> function) {
        return getWithActivity(function);
    }

    private static void subscribe(Single<Unit> work) {
        work.subscribe(unit -> {
        }, error -> Log.e(TAG, "Work in the blank activity failed", error));
    }
}
