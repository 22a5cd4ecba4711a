/*
 * Checks that this device's registration token can be used to fetch an action-fire result, and
 * turns that result or an IOException into a TestResult.
 */
package app.diagnostics;

import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.R;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;

public class ActionFireTest extends DiagnosticTest {
    @Override
    protected TestResult runTest() {
        try {
            ActionFireResult result = GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken());
            // The cached device list is cleared only when the result reports success; a failed
            // result leaves the cache as it was.
            if (result.success)
                DeviceUtil.clearDevicesCache();
            return new TestResult(result);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException becomes a result built from the exception, with a hint that points at
            // registration.
            TestResult testResult = new TestResult(e);
            testResult.hint = Join.getInstance().getString(R.string.not_registered_hint);
            return testResult;
        }
    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.action_fire_test);
    }
}
