/*
 * Checks that the push key the backend holds for this device matches the locally registered token.
 * It reads the device id, asks the registration backend for its key, and then compares that key
 * with GcmRegistrationServiceJoin's token.
 */
package app.diagnostics;

import app.backend.BackendClient;

import com.fenvolia.common.Util;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.registration.model.ResponseGcmKey;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.text.MessageFormat;

public class GcmKeyTest extends DiagnosticTest{
    private String gcmKey = null;
    private String token = null;

    @Override
    protected TestResult runTest() {
        try {
            String deviceId = DeviceUtil.getMyDeviceId();
            // An empty device id fails at once, before any backend request.
            if (Util.isEmpty(deviceId))
                return new TestResult(Join.getInstance().getString(R.string.didntgetthedeviceid));
            ResponseGcmKey response = BackendClient.getRegistration().getGcmKey(deviceId).execute();
            // A success flag with a null key still counts as a backend error, and the backend's
            // own message is formatted into the error text.
            if (response.getSuccess() && response.getGcmKey() != null) {
                gcmKey = response.getGcmKey();
                token = GcmRegistrationServiceJoin.getToken();
                // A mismatch fails with a hint that points to a further test; only an exact string
                // match passes.
                if (!response.getGcmKey().equals(token)) {
                    TestResult result = new TestResult(Join.getInstance().getString(R.string.keysdonotmatch));
                    result.hint = Join.getInstance().getString(R.string.findtokentest);
                    return result;
                } else
                    return new TestResult();
            } else
                return new TestResult(MessageFormat.format(Join.getInstance().getString(R.string.backenderror), response.getErrorMessage()));

        } catch (IOException e) {
            // A network failure becomes a result built from the exception, with a hint to check
            // the connection.
            e.printStackTrace();
            TestResult result = new TestResult(e);
            result.hint = Join.getInstance().getString(R.string.checkinternet);
            return result;
        }
    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.checkgcmkeytitle);
    }
}
