/*
 * Holds a shared lock object and a helper that writes messages to the local-network activity log.
 */
package com.fenvolia.join.jobs.httpserver;

import com.fenvolia.join.util.ActivityLogger;

public final class JobSendRequestTestLocalNetworkKt {
    static final Object sync = new Object();

    static final void log(String s) {
        ActivityLogger.logLocalNetwork(s);
    }
}
