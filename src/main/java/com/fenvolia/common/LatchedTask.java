package com.fenvolia.common;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * When doOnStart returns true, call blocks until setResult is called. The latch counts from one,
 * so only the first setResult releases it; later calls only replace the result.
 */
public abstract class LatchedTask implements Callable {

    private TaskArgs args;

    public LatchedTask(TaskArgs args) {
        this.args = args;
        countDownLatch = new CountDownLatch(1);
    }

    CountDownLatch countDownLatch;

    @Override
    public Object call() throws Exception {
        boolean shouldWait = doOnStart(args);
        try {
            if(shouldWait) {
                countDownLatch.await();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early. doAfterWait and doOnEnd still run, and the result
            // may still be null.
            e.printStackTrace();
        }
        if(shouldWait) {
            doAfterWait(args);
        }
        doOnEnd(args);



        return result;
    }

    public TaskArgs getArgs() {
        return this.args;
    }


    abstract protected boolean doOnStart(TaskArgs args);
    protected void doAfterWait(TaskArgs args) {

    }
    protected void doOnEnd(TaskArgs args) {

    }

    private Object result;

    /**
     * If this is called before call() reaches the wait, the wait returns at once.
     */
    public void setResult(Object result) {
        this.result = result;
        countDownLatch.countDown();
    }
}
