/*
 * Holds a fixed, ordered list of diagnostic tests and runs them one after another on a new thread.
 * If a listener is set, it receives each test's index twice, once when the test starts and once
 * after it finishes, posted through a MainThreadPoster. A done callback is posted after the last
 * test.
 */
package app.diagnostics;

import com.fenvolia.common.MainThreadPoster;
import util.function.Action;

import java.util.ArrayList;
import java.util.Iterator;

public class TestSuite extends ArrayList<DiagnosticTest>
{
    /**
     * Receives a test's index. The field is read when the posted Runnable runs, not when the
     * Runnable is posted.
     */
    private Action listener;

    public TestSuite()
    {
        // Insertion order is the run order, and the positions sent to the listener are these list
        // indices, starting at 0 for TokenTest.
        add(new TokenTest());
        add(new ActionFireTest());
        add(new PushSendTest());
        add(new PushTest());
        add(new ReceivePushTest());
        add(new PushDeliveryTest());
        add(new GcmKeyTest());
        add(new DriveUploadTest());
        add(new SmsTest());
        add(new LocationTest());
        add(new NotificationTest());
    }

    private void postProgress(MainThreadPoster poster, final int position)
    {
        poster.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.run(position);
            }
        });
    }

    // Runs every test on a background thread and reports progress and completion on the main thread.
    public void runAll(final Runnable done)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                MainThreadPoster poster = new MainThreadPoster();
                int position = 0;

                Iterator testIterator = iterator();
                while (testIterator.hasNext())
                {
                    DiagnosticTest test = (DiagnosticTest) testIterator.next();
                    // The running flag is set before the first progress post for this index.
                    test.setRunning(true);
                    if (listener != null)
                    {
                        postProgress(poster, position);
                    }
                    // Runs the test synchronously on this thread, so the next test does not start
                    // until this one returns.
                    test.execute2();
                    if (listener != null)
                    {
                        postProgress(poster, position);
                    }

                    position++;
                }

                poster.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // done is posted and run whether or not a listener was set.
                        done.run();
                    }
                });
            }
        }.start();
    }

    public void setListener(Action listener)
    {
        this.listener = listener;
    }
}
