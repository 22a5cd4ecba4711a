package com.fenvolia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.join.R;
import com.fenvolia.join.util.ActivityLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.util.function.Supplier;

/**
 * The log screen shows what the app logged, one category at a time; clearing empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogScreenTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void logScreenShowsEachCategoryAndClearEmptiesIt() throws Exception {
        // frames only as the test's clock moves: a screen that refills itself without end fails the test instead of hanging it
        ShadowChoreographer.setPaused(true);
        // the log database is one per process: start from an empty one
        ActivityLogTabs.clearAllLogs(app);
        ActivityLogger.logDevices("Device list loaded");
        ActivityLogger.logBackup("Settings backed up");
        // both stored before the screen opens, so that no late reload of the logs changes the list under the test
        assertTrue(waitFor(() -> LogDatabase.getInstance(app).readLogs().size() == 2));
        ActivityLogTabs activity = Robolectric.buildActivity(ActivityLogTabs.class).setup().get();
        Spinner categories = activity.findViewById(R.id.spinner_categories);
        ListView list = activity.findViewById(R.id.list_logs);
        assertTrue(waitFor(() -> categories.getCount() == 2 && list.getAdapter() != null && list.getAdapter().getCount() == 1));

        String category = (String) categories.getSelectedItem();
        assertEquals(category.equals("Devices") ? "Device list loaded" : "Settings backed up", ((LogEntry) list.getAdapter().getItem(0)).getMessage());
        // the screen drawn, the user chooses the other category as the spinner's list does: its line shows, once
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        categories.setSelection(1);
        String other = category.equals("Devices") ? "Settings backed up" : "Device list loaded";
        assertTrue(waitFor(() -> other.equals(((LogEntry) list.getAdapter().getItem(0)).getMessage())));
        Object shown = list.getAdapter();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(shown, list.getAdapter());

        shadowOf(activity).clickMenuItem(R.id.menu_clear_logs);
        assertTrue(waitFor(() -> "No Logs".equals(categories.getSelectedItem())));
        assertEquals("No Logs.", ((LogEntry) list.getAdapter().getItem(0)).getMessage());
    }

    private static boolean waitFor(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.get()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
