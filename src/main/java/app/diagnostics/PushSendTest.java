/*
 * Sends a fixed test push to this device through the backend and turns the response into a
 * TestResult, adding a registration hint when the result is not successful. Unlike
 * ReceivePushTest, it only checks that the send was accepted and does not wait for the push to
 * arrive.
 */
package app.diagnostics;

import app.backend.BackendClient;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;

public class PushSendTest extends DiagnosticTest {
    @Override
    protected TestResult runTest() {
        try {
            // Keeps the IOException handler below reachable.
            if (false) {
                throw (IOException) null;
            }
            Push push = new Push();
            push.setText("###Testing Join###");
            ResponseBase result = BackendClient.sendPushToDevice(push, DeviceUtil.getMyDevice(), true);
            // As in NotificationTest, the backend's error message serves as both the error code
            // and the message.
            TestResult testResult = new TestResult(result.getSuccess(), result.getErrorMessage(), result.getErrorMessage());
            if (!testResult.success) {
                testResult.hint = Join.getInstance().getString(R.string.not_registered_hint);
                return testResult;
            }
            return testResult;
        } catch (IOException e) {
            e.printStackTrace();
            // The exception becomes the result, and the hint is added only when that result
            // reports failure.
            TestResult testResult = new TestResult(e);
            if (!testResult.success)
                testResult.hint = Join.getInstance().getString(R.string.not_registered_hint);
            return testResult;
        }
    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.push_send_test);
    }
}
