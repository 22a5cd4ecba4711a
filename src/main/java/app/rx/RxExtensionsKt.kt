/*
 * Extension helpers over RxJava 2 move work between the io scheduler, the main scheduler and
 * LazyLooperHost schedulers, bridge coroutines to Singles, and send failures to
 * DialogRx.handleError. Most subscribe and run helpers catch errors and report them there rather
 * than letting them reach the caller. Background runners go through RxSchedulers.runOnIo, and
 * main-thread follow-ups go through RxSchedulers.runOnMainThread. The group operators split a
 * stream by key and rate-limit each key on its own.
 */
@file:JvmName("RxExtensionsKt")

package app.rx

import android.app.Activity
import com.fenvolia.common.LazyLooperHost
import com.fenvolia.common.Util
import com.fenvolia.reactive.rx.util.DialogRx
import dialogs.ProgressHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import threads.NamedThreadFactory
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Only subscribeOnIo uses this; the other background helpers call RxSchedulers.ioScheduler().
 */
private val ioScheduler: Scheduler = Schedulers.io()
/**
 * Nothing ever synchronizes on this object; fromGetterOn only uses it as the throwaway item passed
 * to Single.just.
 */
private val lock = Object()


/**
 * Blocks the calling thread until the Single terminates, and rethrows its error.
 */
val <T> Single<T>.blockingGet: T get() = blockingGet()
/**
 * Any failure becomes null, and an RxJava 2 Single cannot emit null, so null here always means the
 * source failed.
 */
fun <T> Single<T>.blockingGetOrNull(): T? = try {
    blockingGet()
} catch (e: Throwable) {
    null
}

// Runs the suspending block in this scope and delivers its result through a Single.
fun <T : Any> CoroutineScope.launchSingle(block: suspend () -> T): Single<T> {
    // A SingleSubject replays its one outcome to late subscribers, so a result is not lost if
    // block finishes before anyone subscribes; the coroutine starts at once, whether or not anyone
    // subscribes.
    val subject = SingleSubject.create<T>()
    launch {
        try {
            subject.onSuccess(block())
        } catch (e: Throwable) {
            // The subject keeps the error, so observers that subscribe later still receive it.
            subject.onError(e)
        }
    }
    return subject
}

fun <T> Observable<T>.observeInBackground(): Observable<T> = observeOn(RxSchedulers.ioScheduler())
fun <T> Single<T>.observeOnBackgroundSingle(): Single<T> = observeOn(RxSchedulers.ioScheduler())
fun Completable.observeOnBackgroundCompletable(): Completable = observeOn(RxSchedulers.ioScheduler())
fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(RxSchedulers.mainScheduler())
fun <T> Single<T>.observeOnMainSingle(): Single<T> = observeOn(RxSchedulers.mainScheduler())
fun Completable.observeOnMainCompletable(): Completable = observeOn(RxSchedulers.mainScheduler())
/**
 * Both the upstream subscription and the downstream delivery happen on the io scheduler.
 */
fun <T> Observable<T>.observeInBackground2(): Observable<T> = observeInBackground().subscribeOnIo()
fun <T> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(ioScheduler)

fun <T> Observable<T>.observeIn(handler: LazyLooperHost): Observable<T> = observeOn(handler.scheduler)
fun <T> Observable<T>.subscribeOnHandler(handler: LazyLooperHost): Observable<T> = subscribeOn(handler.scheduler)
fun <T> Observable<T>.observeOnHandlerAndSubscribe(handler: LazyLooperHost): Observable<T> = observeIn(handler).subscribeOnHandler(handler)
fun <T> Single<T>.subscribeOnMainSingle(): Single<T> = subscribeOn(RxSchedulers.mainScheduler())

// Only signals the error while the subject has observers.
fun SingleSubject<*>.emitErrorIfActive(error: Throwable) = when (hasObservers()) {
    true -> {
        // With no observers, nothing is signalled and the subject stays unterminated, so a later
        // subscriber never sees this error.
        onError(error)
        Unit
    }
    else -> Unit
}

/**
 * Success values are ignored, and errors go to DialogRx.handleError.
 */
fun <T> Single<T>.subscribeDefault(): Disposable =
    subscribeWithConsumer()

fun <T> Single<T>.subscribeWithConsumer(onNext: ((T) -> Unit)? = null): Disposable =
    subscribe(
        Consumer { item: T ->
            onNext?.invoke(item)
        },
        Consumer { throwable -> DialogRx.handleError(throwable) },
    )

/**
 * Each call builds a separate cached thread pool whose threads are named by NamedThreadFactory;
 * threads are made on demand and reused while idle.
 */
fun newNamedScheduler(name: String): Scheduler =
    Schedulers.from(Executors.newCachedThreadPool(NamedThreadFactory(name)))

/**
 * Each item runs inside its own inner Observable, so a throw from runnable is reported and the
 * item is re-emitted instead of ending the stream; only an upstream error reaches the final error
 * consumer and terminates the subscription.
 */
fun <T> Observable<T>.subscribeWithErrors(runnable: (T) -> Unit): Disposable =
    flatMap { original ->
        Observable.just(original)
            .doOnNext { runnable(it) }
            .onErrorResumeNext(
                Function<Throwable, ObservableSource<T>> { throwable ->
                    DialogRx.handleError(throwable)
                    Observable.just(original)
                },
            )
    }
        .subscribe(
            Consumer { _: T -> },
            Consumer { throwable -> DialogRx.handleError(throwable) },
        )

/**
 * The callable runs lazily at subscription time on io, and the result is also delivered on io.
 */
fun <T> fromCallableOnBackground(runnable: () -> T): Single<T> =
    Single.fromCallable { runnable() }
        .observeOnBackgroundSingle()
        .subscribeOn(RxSchedulers.ioScheduler())

// Runs directly when already on the main thread, otherwise runs and delivers on the main scheduler.
fun <T> fromCallableOnMain(runnable: () -> T): Single<T> {
    if (Util.isMainThread()) {
        // On the main thread, runnable runs right away at call time, before any subscription, and
        // anything it throws goes to the caller instead of into the Single.
        return Single.just(runnable())
    }
    return Single.fromCallable { runnable() }
        .observeOnMainSingle()
        .subscribeOnMainSingle()
}

/**
 * Exceptions from runnable become onError, and the work starts on io each time the Completable is
 * subscribed.
 */
fun completableFromRunnable(runnable: () -> Unit): Completable =
    Completable.create { emitter ->
        try {
            runnable()
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }.subscribeOn(RxSchedulers.ioScheduler())

fun Completable.subscribeCompletable(onComplete: (() -> Unit)? = null): Disposable =
    subscribe(
        Action { onComplete?.invoke() },
        Consumer { throwable -> DialogRx.handleError(throwable) },
    )

fun doOnMainThread(getter: () -> Unit): Disposable =
    RxSchedulers.runOnMainThread { getter() }

/**
 * The token's value is discarded, so runnable is called only after the token Single succeeds, on
 * the thread where it emits.
 */
fun <T> flatMapRunnable(runnable: () -> SingleSource<T>): Single<T> =
    (RxSchedulers.singleToken() as Single<Any>)
        .flatMap { runnable() }

fun <T> flatMapRunnableOnMain(runnable: () -> SingleSource<T>): Single<T> =
    (RxSchedulers.singleOnMain() as Single<Any>)
        .flatMap { runnable() }

/**
 * The placeholder item is ignored, and getter runs on the given scheduler.
 */
fun fromGetterOn(scheduler: Scheduler, getter: () -> Unit): Disposable =
    Single.just(lock)
        .observeOn(scheduler)
        .subscribe(Consumer { getter() })

fun doInBackground(getter: () -> Unit): Disposable =
    RxSchedulers.runOnIo { getter() }

fun runInBackground(runnable: () -> Unit): Disposable =
    doInBackground {
        // Exceptions are reported through DialogRx and do not escape the io task.
        runRunnableSafely(runnable)
    }

fun runInBackgroundThenMain(
    background: () -> Unit,
    main: () -> Unit,
): Disposable = doInBackground {
    background()
    // This is reached only if background returns normally; if background throws, main is never
    // scheduled.
    doOnMainThread(main)
}

fun runWithProgressAsync(
    context: Activity,
    text: String,
    allowUi: Boolean = false,
    runnable: () -> Unit,
): Disposable = doInBackground {
    // The progress dialog is requested and runnable runs, both from the io thread.
    runWithProgress(
        context = context,
        text = text,
        allowUi = allowUi,
        runnable = runnable,
    )
}

private fun runWithProgress(
    context: Activity,
    text: String,
    allowUi: Boolean,
    runnable: () -> Unit,
) {
    val progress = ProgressHelper.showProgressWithTitleCancellable(context, text, allowUi)
    try {
        runnable()
    } catch (e: Throwable) {
        try {
            DialogRx.handleError(e)
        } finally {
            progress.dismiss()
        }
        // The early return stops the second dismiss below; the finally block dismisses the dialog
        // even if handleError itself throws.
        return
    }
    progress.dismiss()
}

/**
 * Single.merge emits in completion order, not source order; each step of the iteration blocks
 * until the next value is ready, and a source error is thrown during iteration.
 */
fun <T> Iterable<SingleSource<out T>>.blockingIterable(): Iterable<T> = Single.merge(this).blockingIterable()

/**
 * Succeeds once every Single has, with the zipper applied to their values in source order; the
 * first error fails it.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> Iterable<SingleSource<out T>>.zip(zipper: (Array<Any?>) -> R): Single<R> =
    Single.zip(this, Function<Array<Any>, R> { zipper(it as Array<Any?>) })

// Emits the first item right away and debounces the ones after it.
fun <T> Observable<T>.debounceExceptFirst(timeout: Int, timeUnit: TimeUnit): Observable<T> =
    publish { published ->
        published
            .take(1)
            .mergeWith(
                published
                    .skip(1)
                    .debounce(timeout.toLong(), timeUnit),
            )
    }

/**
 * Each key gets its own debounce, so a new item for key A does not cancel a pending item for key
 * B; groups are never closed, so every distinct key keeps a group alive.
 */
fun <T, K> Observable<T>.debounceByGroup(
    timeout: Int,
    timeUnit: TimeUnit,
    groupKeyGetter: (T) -> K,
): Observable<T> = groupBy {
    groupKeyGetter(it)
}
    .flatMap { it.debounce(timeout.toLong(), timeUnit) }

/**
 * With period 100 ms, if keys A and B each emit every 10 ms, the output holds at most the latest A
 * and the latest B per 100 ms window.
 */
fun <T, K> Observable<T>.sampleByGroup(
    period: Int,
    timeUnit: TimeUnit,
    groupKeyGetter: (T) -> K,
): Observable<T> = groupBy {
    groupKeyGetter(it)
}
    .flatMap { it.sample(period.toLong(), timeUnit) }

fun reportError(throwable: Throwable) {
    DialogRx.handleError(throwable)
}

fun Throwable.reportErrorAsSelf() {
    reportError(this)
}

/**
 * Every Throwable is caught, including Errors, and reported, so the caller always returns
 * normally.
 */
fun runRunnableSafely(runnable: () -> Unit) {
    try {
        runnable()
    } catch (e: Throwable) {
        DialogRx.handleError(e)
    }
}

fun currentThread(): Thread = Thread.currentThread()
fun currentThreadName(): String = currentThread().name
