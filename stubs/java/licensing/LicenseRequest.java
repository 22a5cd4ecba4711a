package licensing;

import android.content.Context;

/**
 * Stand-in for the app's Google Play Licensing request (the licence check service is not served
 * here): every check answers "not licensed".
 */
public class LicenseRequest {
    public LicenseRequest(Context context, String publicKey) {
    }

    /**
     * Runs onNotLicensed at once; no tries are needed for an answer that can't change.
     */
    public void start(Runnable onLicensed, Runnable onNotLicensed, int retries) {
        onNotLicensed.run();
    }
}
