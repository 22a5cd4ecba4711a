package com.fenvolia.common;

import android.content.Context;
import android.os.Bundle;

/**
 * Tells whoever waits for a request (for example with Util.waitForBroadcast on the request id)
 * that its result is there: a broadcast whose action is the request id, with the result extras.
 */
public abstract class RequestResultNotifier {
    public static void notifyResult(Context context, String requestId, Bundle result) {
        Util.sendBroadcastWithExtras(context, requestId, result);
    }
}
