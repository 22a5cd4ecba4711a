/*
 * Sends a test push to this device and waits for it to come back as a broadcast, so it checks both
 * the sending and the receiving of pushes. Arrival posts ReceivedPushOk on the default EventBus,
 * and a timeout posts ReceivePushNotOk; the other errors post nothing.
 */
package app.diagnostics;

import app.backend.BackendClient;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.Util;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.jobs.gcmreset.ReceivePushNotOk;
import com.fenvolia.join.jobs.gcmreset.ReceivedPushOk;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public class ReceivePushTest extends DiagnosticTest {
    @Override
    protected TestResult runTest() {
        try {
            // The wait for the broadcast is set up before the push is sent, so a push that arrives
            // quickly is not missed. The limit passed to waitForBroadcast is 5000.
            CallbackFuture pushReceivedFuture = Util.waitForBroadcast(Join.getInstance(), "ACTION_RECEIVE_TEST_PUSH", 5000);
            Push push = new Push();
            push.setText("###Testing Join###");
            // The push carries this device's current registration token and is addressed to this
            // device's own id.
            push.setRegId(GcmRegistrationServiceJoin.getToken());
            ResponseBase result = BackendClient.sendPushToDeviceId(push, DeviceUtil.getMyDeviceId());
            TestResult testResult = new TestResult(result.getSuccess(), result.getErrorMessage(), result.getErrorMessage());
            // If the backend rejects the send, the test returns at once with a hint and never
            // waits on the future.
            if (!testResult.success) {
                testResult.hint = Join.getInstance().getString(R.string.not_registered_hint);
                return testResult;
            }

            // Blocks until the broadcast arrives; if the wait times out, a TimeoutException is
            // thrown and handled below with the not-received hint.
            pushReceivedFuture.getWithExceptions();
            EventBus.getDefault().post(new ReceivedPushOk());
            return new TestResult();

        } catch (ExecutionException e) {
            e.printStackTrace();
            return new TestResult(e);
        } catch (TimeoutException e) {
            e.printStackTrace();
            // A timeout is reported through the message-only constructor with the test_failed
            // text, not through the exception constructor.
            TestResult testResult = new TestResult(Join.getInstance().getString(R.string.test_failed));
            testResult.hint = Join.getInstance().getString(R.string.not_received_hint);
            EventBus.getDefault().post(new ReceivePushNotOk());
            return testResult;
        } catch (IOException e) {
            e.printStackTrace();
            return new TestResult(e);
        }
    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.push_receive_test);
    }
}
