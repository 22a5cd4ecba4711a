/*
 * Waits for a single broadcast result and registers the receiver in the constructor, before any
 * task start. The registration callbacks store the receiver on the WaiterArgs and pass only the
 * first delivered Bundle to WaiterAction.setResult. doOnEnd later unregisters through that stored
 * receiver. getResultObject reads the future through getWithExceptions and decodes a JSON string
 * extra with Gson into the requested type.
 */
package com.fenvolia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class ReceiverResultWaiter extends CallbackFuture {
    /**
     * Static, so the first-result check is serialized across all waiter instances, not per
     * instance.
     */
    private final static Object lock = new Object();
    private BroadcastReceiver receiver;

    public ReceiverResultWaiter(WaiterAction waiter) {
        super(waiter);
        WaiterArgs actionArgs = waiter.getArgs();
        Util.registerReceiver(actionArgs.context, actionArgs.action, (BroadcastReceiver receiver) -> {
            actionArgs.receiver = receiver;
        }, (Bundle result) -> {
            synchronized (lock) {
                // Only the first Bundle is passed on; later broadcasts with the same action are
                // dropped while the receiver stays registered.
                if (resultReceived)
                    return;
                resultReceived = true;
                waiter.setResult(result);
            }
        });
        Log.v("SYNCACTIONS", "Sucbscribed: " + actionArgs.action);
    }

    private boolean resultReceived = false;

    public <T> T getResultObject(Class<T> type) throws TimeoutException {
        try {
            Bundle result = (Bundle) getWithExceptions();
            if (result != null) {
                // A Bundle without this extra gives a null string, for which Gson returns null.
                return JsonUtils.getGson().fromJson(result.getString("com.fenvolia.common.EXTRA_JSON_PAYLOAD"), type);
            }
        } catch (ExecutionException e) {

        }
        // A null Bundle or a caught ExecutionException both end here with null. A TimeoutException
        // is not caught and reaches the caller.
        return null;
    }

    public static class WaiterArgs extends TaskArgs {
        public WaiterArgs(Context context, String action) {
            this.context = context;
            this.action = action;
        }

        BroadcastReceiver receiver;
        public Context context;
        public String action;
    }

    public static class WaiterAction extends LatchedTask<Bundle, WaiterArgs> {
        public WaiterAction(WaiterArgs args) {
            super(args);
        }

        private boolean unsubscribed = false;

        /**
         * Always permits start, so doOnStart succeeds without subscribing, because the outer
         * constructor already registered.
         */
        protected boolean canStart(WaiterArgs args) {
            return true;
        }

        @Override
        protected void doOnEnd(WaiterArgs args) {
            super.doOnEnd(args);
            unsubscribe(args.context);
        }

        @Override
        protected boolean doOnStart(WaiterArgs args) {
            return canStart(args);
        }

        private void unsubscribe(Context context) {
            // Read from the args because the outer constructor's callback, not this task, captured
            // the receiver there.
            BroadcastReceiver receiver = ((WaiterArgs) getArgs()).receiver;
            if (receiver == null || unsubscribed)
                return;
            unsubscribed = true;
            Util.unregisterReceiver(context, receiver);
        }
    }

}
