/*
 * A FutureTask that runs a LatchedTask on the executor named in the task's args, or on a shared
 * cached thread pool when none is set. getWithExceptions submits the task and then blocks for the
 * result, waiting at most the args' timeout when one is given. On interruption, failure or timeout
 * it stores null as the task's result before returning or rethrowing. The static helpers wrap an
 * Action in a TimedTask with a millisecond timeout and run it the same way. None of the blocking
 * getters may be called on the UI thread.
 */
package com.fenvolia.common;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import util.function.Action;

public abstract class CallbackFuture<R, A extends TaskArgs> extends FutureTask<R> {

    /**
     * Shared by every instance whose args give no executor, and created on first use.
     */
    private static ExecutorService executorService = null;
    private ExecutorService executor;
    private LatchedTask<R, A> callbackTask;

    public CallbackFuture(LatchedTask<R, A> callbackTask) {
        super(callbackTask);
        this.callbackTask = callbackTask;
        // The executor is read once here, so changing it on the args after construction has no
        // effect.
        this.executor = callbackTask.getArgs().getExecutorService();
    }

    private static TimedTask createTask(int milliseconds, final Action callback) {
        TimedTask.TimedArgs timedArgs = new TimedTask.TimedArgs(callback);
        timedArgs.setTimeOutMillis(milliseconds);
        TimedTask.TimedCallbackTask task = new TimedTask.TimedCallbackTask(timedArgs);
        return new TimedTask(task);
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two pools.
     */
    private static synchronized ExecutorService getDefaultExecutor() {
        if (executorService == null)
            executorService = Executors.newCachedThreadPool();
        return executorService;
    }

    public static <T> T getNoExceptionsStatic(int milliseconds, final Action callback) {
        // Example: getNoExceptionsStatic(500, cb) runs cb on the shared pool with a 500 ms limit
        // and returns null on timeout or failure. The result is an unchecked cast to T.
        return (T) createTask(milliseconds, callback).getNoExceptions();
    }

    public static <T> T getWithExceptionsStatic(int milliseconds, final Action callback) throws TimeoutException, ExecutionException {
        return (T) createTask(milliseconds, callback).getWithExceptions();
    }

    /**
     * FutureTask.run does nothing once the task has started, so submitting the same instance twice
     * runs the work only once.
     */
    public void execute() {
        if (executor == null)
            getDefaultExecutor().execute(this);
        else
            executor.execute(this);
    }

    public void finalizeWithCallbableError(TaskArgs args) {
        // Sets the wrapped task's result to null; the args parameter is not read.
        callbackTask.setResult(null);
    }

    protected LatchedTask<R, A> getCallbackTask() {
        return callbackTask;
    }

    public R getNoExceptions() {
        try {
            // Turns failure and timeout into null; an interruption already gives null inside
            // getWithExceptions.
            return getWithExceptions();
        } catch (ExecutionException e) {
            return null;
        } catch (TimeoutException e) {
            return null;
        }


    }

    public R getWithExceptions() throws ExecutionException, TimeoutException {
        // A blocking get here would freeze the UI thread, so the call is refused up front.
        if (Util.isUiThread())
            throw new IllegalStateException("Can't run on UI thread");
        TaskArgs args = callbackTask.getArgs();
        try {
            execute();
            // A null timeout means waiting with no limit.
            if (args.getTimeOutMillis() != null) {
                return super.get((long) args.getTimeOutMillis(), TimeUnit.MILLISECONDS);
            } else {
                return super.get();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the blocking get cleared, so callers can still see
            // it.
            Thread.currentThread().interrupt();
            finalizeWithCallbableError(args);
            return null;
        } catch (ExecutionException e) {
            finalizeWithCallbableError(args);
            throw e;
        } catch (TimeoutException exp) {
            finalizeWithCallbableError(args);
            throw exp;
        }
    }

    /**
     * Only a timeout reaches the caller as an exception; an execution failure returns null.
     */
    public R getWithTimeout() throws TimeoutException {
        try {
            return getWithExceptions();
        } catch (ExecutionException e) {
            return null;
        }
    }


    public static class TimedTask extends CallbackFuture {

        public TimedTask(TimedCallbackTask task) {
            super(task);
        }

        public static class TimedCallbackTask extends LatchedTask {

            public TimedCallbackTask(TimedArgs args) {
                super(args);
            }

            protected boolean runCallback(TimedArgs args) {
                // The callback receives the task object itself, and true is returned once the
                // callback returns.
                args.callback.run(this);
                return true;

            }

            @Override
            protected boolean doOnStart(TaskArgs args) {
                return runCallback((TimedArgs) args);
            }

        }

        /**
         * Adds the Action to run; createTask sets the timeout on these args.
         */
        public static class TimedArgs extends TaskArgs {
            public Action callback;

            public TimedArgs(Action callback) {
                this.callback = callback;
            }
        }
    }


}
