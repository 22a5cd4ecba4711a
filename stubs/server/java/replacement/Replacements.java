package replacement;

import android.content.Context;

import com.fenvolia.common.SharedPrefs;

import java.io.IOException;

import app.backend.BackendClient;
import replacement.backend.BackendServer;
import replacement.fcm.FcmServer;

/**
 * Starts the replacement servers (push service, backend) on this machine for the tests and the start, and
 * points the app at them with its backend URL setting.
 */
public final class Replacements {
    private static FcmServer fcm;
    private static BackendServer backend;

    private Replacements() {
    }

    public static synchronized void start(Context context) throws IOException {
        if (fcm == null) {
            fcm = new FcmServer();
            backend = new BackendServer(fcm);
        }
        SharedPrefs.setString(context, "backendserverurl", backend.getUrl());
        BackendClient.reset();
    }

    public static FcmServer fcm() {
        return fcm;
    }

    public static BackendServer backend() {
        return backend;
    }
}
