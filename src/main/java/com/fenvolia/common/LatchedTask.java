/*
 * Runs work as a Callable that can pause for a result: doOnStart decides whether to wait, and if
 * so call() blocks on a one-shot latch until setResult stores the value and releases it, then runs
 * doAfterWait and doOnEnd and returns the result.
 */
package com.fenvolia.common;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public abstract class LatchedTask<R, A extends TaskArgs> implements Callable<R> {

    private A args;

    public LatchedTask(A args) {
        this.args = args;
        countDownLatch = new CountDownLatch(1);
    }

    CountDownLatch countDownLatch;

    @Override
    public R call() throws Exception {
        boolean shouldWait = doOnStart(args);
        try {
            if(shouldWait) {
                countDownLatch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(shouldWait) {
            doAfterWait(args);
        }
        doOnEnd(args);



        return result;
    }

    public A getArgs() {
        return this.args;
    }


    abstract protected boolean doOnStart(A args);
    protected void doAfterWait(A args) {

    }
    protected void doOnEnd(A args) {

    }

    private R result;

    public void setResult(R result) {
        this.result = result;
        // Storing before counting down makes the result visible to the thread waiting in call().
        countDownLatch.countDown();
    }
}
