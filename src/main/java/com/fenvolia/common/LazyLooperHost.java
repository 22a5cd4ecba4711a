/*
 * Owns a named HandlerThread that is created only on demand, and exposes its Handler, its Looper
 * and an RxJava Scheduler bound to that Looper. The thread and handler live in a ThreadHolder kept
 * inside a resettable SynchronizedLazy. getHandler marks the host as started and forces the
 * holder, its thread and its handler into existence. When a callback is given, each handled
 * message passes its obj to that callback. release quits the thread and resets the holder, so a
 * later getHandler builds a fresh thread.
 */
package com.fenvolia.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LazyLooperHost {
    private final String threadName;
    private final SynchronizedLazy holder;
    private final Function1 callback;
    private final Lazy scheduler;
    private boolean started;

    public LazyLooperHost(String name, Function1 callback) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The holder is a SynchronizedLazy rather than a kotlin Lazy because release needs to
        // reset it.
        this.holder = LazyFactoryKt.createLazy(new Function0() {
            @Override
            public Object invoke() {
                return LazyLooperHost.createHolder(LazyLooperHost.this);
            }
        });
        this.threadName = name;
        this.callback = callback;
        // The scheduler is cached once by a kotlin lazy; building it calls getLooper2, which also
        // starts the thread.
        this.scheduler = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return LazyLooperHost.createScheduler(LazyLooperHost.this);
            }
        });
    }

    /**
     * The given name gets the prefix "handler", so "io" becomes "handlerio".
     */
    private final String threadName() {
        return "handler" + this.threadName;
    }

    private static final Scheduler createScheduler(LazyLooperHost looperHost) {
        return AndroidSchedulers.from(looperHost.getLooper2());
    }

    private static final ThreadHolder createHolder(LazyLooperHost looperHost) {
        return new ThreadHolder(looperHost.threadName(), looperHost.callback);
    }

    public final Handler getHandler() {
        // Set before the holder is forced, so release knows a thread may have been created.
        this.started = true;
        return ((ThreadHolder) this.holder.getValue()).getHandler();
    }

    public final Looper getLooper2() {
        Looper looper = getHandler().getLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "getLooper(...)");
        return looper;
    }

    public final Scheduler getScheduler() {
        Object value = this.scheduler.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Scheduler) value;
    }

    private static final class ThreadHolder {
        private final Function1 callback;
        private final Lazy handler;
        private final String threadName;
        private final Lazy thread;

        public ThreadHolder(String str, Function1 function1) {
            Intrinsics.checkNotNullParameter(str, "name");
            this.threadName = str;
            this.callback = function1;
            this.thread = LazyKt.lazy(new Function0() {
                @Override
                public Object invoke() {
                    return LazyLooperHost.ThreadHolder.createThread(LazyLooperHost.ThreadHolder.this);
                }
            });
            this.handler = LazyKt.lazy(new Function0() {
                @Override
                public Object invoke() {
                    return LazyLooperHost.ThreadHolder.createHandler(LazyLooperHost.ThreadHolder.this);
                }
            });
        }

        private static final HandlerThread createThread(ThreadHolder threadHolder) {
            // Priority 10 is the value of android.os.Process.THREAD_PRIORITY_BACKGROUND. The
            // thread is started before it is returned because getLooper on a HandlerThread that is
            // not alive returns null.
            HandlerThread handlerThread = new HandlerThread(threadHolder.threadName, 10);
            handlerThread.start();
            return handlerThread;
        }

        private static final Handler createHandler(ThreadHolder threadHolder) {
            Function1 function1 = threadHolder.callback;
            if (function1 == null) {
                return new Handler(threadHolder.getThread().getLooper());
            }
            final Function1 function12 = function1;
            // Each message handled on this thread hands only message.obj to the callback; what and
            // arg fields are ignored.
            return new Handler(threadHolder.getThread().getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    Intrinsics.checkNotNullParameter(message, "msg");
                    function12.invoke(message.obj);
                }
            };
        }

        public final Handler getHandler() {
            return (Handler) this.handler.getValue();
        }

        public final HandlerThread getThread() {
            return (HandlerThread) this.thread.getValue();
        }
    }

    public final void release() {
        // Without an earlier getHandler call no thread was built, so there is nothing to quit;
        // quitSafely lets messages that are already due run before the looper stops.
        if (!this.started) {
            return;
        }
        SynchronizedLazy synchronizedLazy = this.holder;
        ((ThreadHolder) synchronizedLazy.getValue()).getThread().quitSafely();
        synchronizedLazy.reset();
    }
}
