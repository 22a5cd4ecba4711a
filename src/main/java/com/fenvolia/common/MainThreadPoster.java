/*
 * Runs Runnables on the main thread through a Handler bound to the main looper; with immediate
 * set, a caller already on the main thread runs them inline instead.
 */
package com.fenvolia.common;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private Handler handler;
    private boolean immediate;

    public MainThreadPoster() {
        // On the main thread the no-argument Handler binds to the current looper, which is the
        // main one.
        if (Util.isMainThread())
            this.handler = new Handler();
        else
            this.handler = new Handler(Looper.getMainLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void post(Runnable r) {
        if (handler != null) {
            if (isImmediate() && Util.isMainThread())
                r.run();
            else
                handler.post(r);
        } else {
            r.run();
        }
    }

    public MainThreadPoster setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }
}
