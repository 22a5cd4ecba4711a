/*
 * Waits for a test push broadcast without sending one, so it passes only if something else
 * delivers the push in time. On arrival it posts ReceivedPushOk; on timeout it posts
 * ReceivePushNotOk with a hint. Its help action opens a web page about firewall ports in a
 * browser.
 */
package app.diagnostics;

import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common.ReceiverResultWaiter;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.jobs.gcmreset.ReceivePushNotOk;
import com.fenvolia.join.jobs.gcmreset.ReceivedPushOk;
import com.fenvolia.join.util.Join;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public class PushTest extends DiagnosticTest{
    /**
     * Created when the object is constructed, not when runTest is called.
     */
    ReceiverResultWaiter pushWaiter = Util.waitForBroadcast(Join.getInstance(), "ACTION_RECEIVE_TEST_PUSH", 5000);
    @Override
    protected TestResult runTest() {
        TestResult retval;
        try {
            pushWaiter.getWithExceptions();
            EventBus.getDefault().post(new ReceivedPushOk());
            retval = new TestResult();
        } catch (ExecutionException e) {
            e.printStackTrace();
            // An ExecutionException gives a result from the exception and posts no EventBus event.
            retval = new TestResult(e);

        } catch (TimeoutException e) {
            e.printStackTrace();
            TestResult result = new TestResult(Join.getInstance().getString(R.string.didnthavetimetoreceivepush));
            result.hint = Join.getInstance().getString(R.string.checkinginternetandpushhint);
            EventBus.getDefault().post(new ReceivePushNotOk());
            retval = result;
        }
        return retval;
    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.checkpushtitle);
    }

    @Override
    public void openHelp() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://firebase.google.com/docs/cloud-messaging/concept-options#ports_and_your_firewall"));
        // Android starts an activity from a non-Activity context only with FLAG_ACTIVITY_NEW_TASK,
        // hence the flag before startActivity on Join.getInstance().
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Join.getInstance().startActivity(browserIntent);
    }
}
