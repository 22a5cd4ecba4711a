/*
 * Checks push delivery end to end. It sends a marked test push to this device through the backend,
 * then blocks until the matching broadcast arrives or the wait times out. It posts ReceivedPushOk
 * or ReceivePushNotOk on the default EventBus to report the outcome.
 */
package app.diagnostics;

import android.content.Context;

import app.backend.BackendClient;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.jobs.gcmreset.ReceivePushNotOk;
import com.fenvolia.join.jobs.gcmreset.ReceivedPushOk;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public class PushDeliveryTest extends DiagnosticTest{
    @Override
    protected TestResult runTest() {
        TestResult retval;
        Context context = Join.getInstance();
        // The waiter is created before the push is sent, so the wait already covers the send
        // itself.
        CallbackFuture pushWaiter = Util.waitForBroadcast(context, "ACTION_RECEIVE_TEST_PUSH", 5000);
        try {
            Push push = new Push();
            push.setText("###Testing Join###");
            Device device = DeviceUtil.getMyDevice();
            // A missing device or an empty registration id ends the test before anything is sent.
            if (device == null)
                return new TestResult(context.getString(R.string.mydevicenull));
            if (Util.isEmpty(device.getRegId2()))
                return new TestResult(context.getString(R.string.thisdeviceisdeleted));

            ResponseBase response = BackendClient.sendPush2(push, device);
            if (!response.getSuccess()) {
                // The backend's error message is passed for both text arguments, and a connection
                // hint is added.
                TestResult result = new TestResult(response.getSuccess(),response.getErrorMessage(), response.getErrorMessage());
                result.hint = context.getString(R.string.checkinternet);
                retval = result;
            }
            else {
                // Blocks until the broadcast comes or the waiter gives up; a timeout leads to the
                // TimeoutException branch.
                pushWaiter.getWithExceptions();
                EventBus.getDefault().post(new ReceivedPushOk());
                retval = new TestResult();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
            retval = new TestResult(e);

        } catch (TimeoutException e) {
            e.printStackTrace();
            TestResult result = new TestResult(Join.getInstance().getString(R.string.didnthavetimetoreceivepush));
            result.hint = Join.getInstance().getString(R.string.checkinginternetandpushhint);
            // Only the timeout path posts ReceivePushNotOk; an ExecutionException or IOException
            // posts no event.
            EventBus.getDefault().post(new ReceivePushNotOk());
            retval = result;
        } catch (Exception e) {
            // sendPush2 passes the backend's IOException on undeclared; anything else goes on up.
            if (!(e instanceof IOException)) throw e;
            e.printStackTrace();
            retval = new TestResult(e);
            // The hint is added only when the result built from the exception is not a success.
            if(!retval.success)
                retval.hint = context.getString(R.string.checkinginternetandpushhint);

        }
        return retval;
    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.pushdeliverytest);
    }
}
