/*
 * Logs server messages either to the activity log or to the Android debug log with the current
 * thread's name. Also closes streams, logging close failures instead of throwing them.
 */
package app.httpserver;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.join.util.ActivityLogger;

import java.io.Closeable;
import java.io.IOException;

import app.rx.RxExtensionsKt;

public abstract class HttpUtils {
    /**
     * When toActivityLog is true, only the message text is recorded and the throwable is dropped.
     * Otherwise the message goes to Log.d under the HttpServer tag, prefixed with the thread name.
     */
    public static final void log(Object log, Throwable throwable, boolean toActivityLog) {
        Intrinsics.checkNotNullParameter(log, "log");
        if (toActivityLog) {
            ActivityLogger.logLocalNetwork(log.toString());
            return;
        }
        String logMessage = RxExtensionsKt.currentThreadName() + ": " + log;
        if (throwable == null) {
            Log.d("HttpServer", logMessage);
        } else {
            Log.d("HttpServer", logMessage, throwable);
        }
    }

    // Bit 2 of the mask drops the throwable, bit 4 the activity log flag
    public static void log$default(Object log, Throwable throwable, boolean toActivityLog, int mask, Object marker) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        if ((mask & 4) != 0) {
            toActivityLog = false;
        }
        log(log, throwable, toActivityLog);
    }

    public static final void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Mask 4 turns off the activity log flag, so the close failure goes to Log.d with its
            // stack trace. Only IOException is caught; other exceptions propagate.
            log$default("Could not close", e, false, 4, null);
        }
    }
}
