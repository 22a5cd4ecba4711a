package replacement;

import android.content.Context;

import com.fenvolia.common.SharedPrefs;

import java.io.IOException;

import app.backend.BackendClient;
import replacement.backend.BackendServer;
import replacement.drive.DriveServer;
import replacement.fcm.FcmServer;

/**
 * Starts the replacement servers (push service, backend, Drive) on this machine for the tests and the start, and
 * points the app at them with its backend and Drive URL settings.
 */
public final class Replacements {
    private static FcmServer fcm;
    private static BackendServer backend;
    private static DriveServer drive;

    private Replacements() {
    }

    public static synchronized void start(Context context) throws IOException {
        if (fcm == null) {
            fcm = new FcmServer();
            backend = new BackendServer(fcm);
            drive = new DriveServer(backend::accountForToken);
        }
        SharedPrefs.setString(context, "backendserverurl", backend.getUrl());
        SharedPrefs.setString(context, "drivebaseurl", drive.getUrl());
        BackendClient.reset();
    }

    public static FcmServer fcm() {
        return fcm;
    }

    public static BackendServer backend() {
        return backend;
    }

    public static DriveServer drive() {
        return drive;
    }
}
