package replacement;

import android.content.Context;

import com.fenvolia.common.SharedPrefs;

import java.io.IOException;

import app.backend.BackendClient;
import replacement.backend.BackendServer;
import replacement.drive.DriveServer;
import replacement.fcm.FcmServer;
import replacement.ifttt.IftttServer;
import replacement.wns.WnsServer;

/**
 * Starts the replacement servers (push service, backend, Drive, WNS, IFTTT webhooks) on this machine for the tests and
 * the start, and points the app at them with its backend, Drive and IFTTT webhook URL settings (WNS is reached through
 * the channel URLs that Windows devices register and the access token that the backend gives).
 */
public final class Replacements {
    private static FcmServer fcm;
    private static BackendServer backend;
    private static DriveServer drive;
    private static WnsServer wns;
    private static IftttServer ifttt;

    private Replacements() {
    }

    public static synchronized void start(Context context) throws IOException {
        if (fcm == null) {
            fcm = new FcmServer();
            backend = new BackendServer(fcm);
            drive = new DriveServer(backend::accountForToken);
            wns = new WnsServer();
            backend.useWns(wns);
            ifttt = new IftttServer();
        }
        SharedPrefs.setString(context, "backendserverurl", backend.getUrl());
        SharedPrefs.setString(context, "drivebaseurl", drive.getUrl());
        // no People API here: the Drive replacement answers its calls as not found, and the app goes on without photos
        SharedPrefs.setString(context, "peopleapiurl", drive.getUrl());
        SharedPrefs.setString(context, "iftttwebhookurl", ifttt.getTriggerUrl());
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

    public static WnsServer wns() {
        return wns;
    }

    public static IftttServer ifttt() {
        return ifttt;
    }
}
