package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Replacement for Room's RxJava 2 bridge (androidx.room:room-rxjava2), which no registry here serves: the members the
 * app's DAOs call. A Single runs its query when subscribed, on the subscriber's scheduler.
 */
public class RxRoom {
    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
