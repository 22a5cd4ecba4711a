/*
 * Turns a one-shot wait for a broadcast with a given action into a CallbackFuture. On start,
 * BroadcastActionImpl registers through Util.registerReceiver: one callback hands back the created
 * receiver, and the other delivers the result Bundle, unregisters and then sets the task result.
 * doOnEnd also unregisters.
 */
package com.fenvolia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class BroadcastAction extends CallbackFuture {
    public BroadcastAction(BroadcastActionImpl task) {
        super(task);
    }


    public static class BroadcastActionArgs extends TaskArgs {
        public Context context;
        public String action;

        public BroadcastActionArgs(Context context, String action) {
            this.context = context;
            this.action = action;
        }
    }

    public static class BroadcastActionImpl extends LatchedTask<Bundle, BroadcastActionArgs> {
        private BroadcastReceiver receiver;

        public BroadcastActionImpl(BroadcastActionArgs callArgs) {
            super(callArgs);
        }

        /**
         * Set on the first unregister, so the result callback and doOnEnd together unregister at
         * most once.
         */
        private boolean unsubscribed = false;

        @Override
        protected void doOnEnd(BroadcastActionArgs args) {
            super.doOnEnd(args);
            unsubscribe(args.context);
        }

        @Override
        protected boolean doOnStart(BroadcastActionArgs args) {
            return subscribe(args);
        }

        private void unsubscribe(Context context) {
            // receiver stays null until registration reports it, so an end before that skips
            // unregistering.
            if (receiver == null || unsubscribed)
                return;
            unsubscribed = true;
            Util.unregisterReceiver(context, receiver);
        }

        protected boolean subscribe(BroadcastActionArgs args) {
            Util.registerReceiver(args.context, args.action, (BroadcastReceiver receiver) -> {
                this.receiver = receiver;
            }, (Bundle result) -> {
                // Unregisters before publishing the result, so no further broadcast reaches this
                // receiver.
                unsubscribe(args.context);
                setResult(result);
            });
            Log.v("SYNCACTIONS", "Sucbscribed: " + args.action);
            return true;
        }

    }
}
