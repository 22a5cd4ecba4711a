/*
 * Shows stored log entries grouped by category in a spinner and a list, and offers static helpers
 * that write log lines through background jobs. On start the activity registers on the EventBus
 * and queues LoadLogsJob; its LogsLoadedEvent swaps in the new logs, drops the cached groups and
 * rebuilds spinner and list through selectCategory. Each stored entry posts NewLogEvent, which
 * triggers another full reload while the activity is registered, between onStart and onStop.
 * Storing is gated by the ENABLE_LOGS preference, and the options menu clears, toggles or exports
 * the logs.
 */
package com.fenvolia.log;

import dialogs.DialogHelper;
import dialogs.ProgressHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.birbit.android.jobqueue.JobManager;
import com.fenvolia.common.AdManager;
import com.fenvolia.common.App;
import com.fenvolia.common.LayoutIds2;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.ResourceIds;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.jobs.JobBase;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tracking.ActivityTracker;
import util.function.Transformer;

/**
 * createLoadJob and onBeforeCreate are protected hooks a subclass can override to change the load
 * job or run setup right after super.onCreate.
 */
public class ActivityLogTabs extends FragmentActivity {

    /**
     * Paused and resumed in step with the activity's own onPause and onResume.
     */
    AdManager activityHelper;
    boolean destroyed = false;

    Spinner logSpinner;
    // Set while the spinner is being refilled so the resulting selection callback is skipped
    private boolean selectionIgnored = false;
    /**
     * Dismissed and cleared once a load finishes in OnLogsLoaded.
     */
    ProgressHelper pendingTask;
    private Handler handler;
    private Logs logs;

    /**
     * Replaces the logs with an empty collection and drops the cached groups, so until
     * LogsLoadedEvent arrives the groups are rebuilt from nothing; the database read itself
     * happens in the queued job.
     */
    private void loadLogsInBackground() {
        logs = new Logs();

        logGroups = null;

        App.getJobManager().addJobInBackground(createLoadJob());
    }

    /**
     * Rebuilds the spinner and the list for the category at position itemAt, clamped into range:
     * with three categories 5 becomes 2, and -1 becomes 0.
     */
    private void selectCategory(int itemAt) {
        if (itemAt < 0) {
            itemAt = 0;
        }
        // Raised before the adapter and selection are replaced so the selection callback they
        // cause is consumed by the listener instead of calling selectCategory again and rebuilding
        // everything in a loop.
        selectionIgnored = true;
        ArrayList<String> allCategories = Predicates.filterCollectionSafe(getLogGroups(), new Transformer<LogGroup, String>() {
            @Override
            public String call(LogGroup item) {
                return item.getCategory();
            }
        });
        // With no groups a single "No Logs" placeholder is shown and the spinner disabled; itemAt
        // then clamps to 0.
        if (allCategories.size() == 0) {
            allCategories.add("No Logs");
            logSpinner.setEnabled(false);
        } else {
            logSpinner.setEnabled(true);
        }
        if (allCategories.size() <= itemAt) {
            itemAt = allCategories.size() - 1;
        }
        logSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, allCategories));
        logSpinner.setSelection(itemAt);
        logSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int itemAt, long arg3) {
                if (selectionIgnored) {
                    selectionIgnored = false;
                    return;
                }
                selectCategory(itemAt);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        String categorySelected = "none";
        // The placeholder index matches no real group, so in that case the category stays "none"
        // and the lookup runs with that name.
        if (itemAt < getLogGroups().size()) {
            categorySelected = getLogGroups().get(itemAt).getCategory();
        }
        final Logs logs = getLogsByCategory(categorySelected);
        // An empty result gets one placeholder row with an empty date so the list is never blank.
        if (logs.size() == 0) {
            LogEntry logEntry = new LogEntry();
            logEntry.setDate("");
            //noinspection ResourceType
            logEntry.setMessage("No Logs.");
            logs.add(logEntry);
        }
        // A fresh LogViewFactory and LogAdapter are built on every call, so each category change
        // replaces the whole list adapter.
        ListView listViewLogs = (ListView) findViewById(ViewIds.listLogs);
        LogViewFactory logViewFactory = new LogViewFactory();
        listViewLogs.setAdapter(new LogAdapter(this, logs, logViewFactory, listViewLogs));
    }

    protected JobBase createLoadJob() {
        return new LoadLogsJob();
    }

    /**
     * Defaults to true when the preference has never been set.
     */
    public static boolean isLogsEnabled(Context context) {
        return SharedPrefs.getBoolean2(context, "ENABLE_LOGS", true);
    }

    /**
     * Deletes every row of the log table on the caller's thread.
     */
    public static void clearAllLogs(Context context) {
        LogDatabase.getInstance(context).clearTable();
    }

    public static void setLogsEnabled(Context context, boolean enabled) {
        SharedPrefs.setBoolean(context, "ENABLE_LOGS", enabled);
    }

    private LogGroups logGroups;
    private boolean pendingFlag = false;

    /**
     * Built lazily from the current logs and reset whenever the logs are replaced.
     */
    private LogGroups getLogGroups() {
        if (logGroups == null) {
            logGroups = new LogGroups(logs);
        }
        return logGroups;
    }

    protected Logs getLogsByCategory(String selectedCategory) {
        return getLogGroups().getByLogCategory(selectedCategory);
    }

    public static void logLicensing(Context context, String licensing) {
        // Stored under "Licensing" only while the detailedLogging preference is on.
        logMessage(context, licensing, true, LogLevels.detailedLogging, "Licensing");
    }

    @SuppressWarnings("ConstantConditions")
    public static void logInfo(Context context, String log) {
        // Passes a null category, which insertLog stores as "No Category".
        logWithCategory(context, log, null);
    }

    /**
     * Always writes to Logcat, even with logs disabled, then queues an InsertLogJob; if the job
     * manager is still null the entry is not stored at all.
     */
    public static void logWithCategory(Context context, String log, String category) {
        // A null category prints literally, e.g. logInfo(ctx, "x") prints "null-x".
        Log.v("FENVOLIA", category + "-" + log);
        boolean logsEnabled = isLogsEnabled(context);
        if (!logsEnabled) return;
        JobManager j = App.getJobManager();
        if (j != null) {
            InsertLogJob insertLogJob = new InsertLogJob(log, category);
            j.addJobInBackground(insertLogJob);
        }
    }

    public static void logSystem(Context context, String log, boolean ifNec, int preferenceId) {
        logMessage(context, log, ifNec, preferenceId, "System");
    }

    // When ifNec is set, the message is only logged if the given boolean preference is on
    public static void logMessage(Context context, String log, boolean ifNec, int preferenceId, String category) {
        // Null messages are dropped before anything is written, including the Logcat line.
        if (log == null)
            return;
        if (!ifNec) {
            logWithCategory(context, log, category);
            return;
        }
        // An unset preference reads as false, so conditional messages stay silent by default.
        if (SharedPrefs.getBooleanById(context, preferenceId, false)) {
            logWithCategory(context, log, category);
        }
    }

    public static void logToCurrentContext(String log, boolean ifNec, String category) {
        // Uses the application context and always checks the detailedLogging preference.
        logMessage(App.getContext(), log, ifNec, LogLevels.detailedLogging, category);
    }


    public static void logError(Context context, String log) {
        // Never conditional: with ifNec false the preference id 0 is not read.
        logMessage(context, log, false, 0, "Error");
    }

    public static void logInfoDefault(String log, String category) {
        // Stored only while the detailedLogging preference is on.
        logToCurrentContext(log, true, category);
    }

    /**
     * Intent extra holding a theme resource id applied in onCreate.
     */
    public static String THEME_KEY = "theme";


    protected void onBeforeCreate() {

    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for the window and views
        // to pick it up.
        if (getIntent().hasExtra(THEME_KEY)) {
            setTheme(getIntent().getIntExtra(THEME_KEY, android.R.style.Theme_Black));
        }

        super.onCreate(savedInstanceState);
        onBeforeCreate();

        setContentView(LayoutIds2.activityLogTabs);

        logSpinner = (Spinner) findViewById(ViewIds.spinnerCategories);


        handler = new Handler();

        // A missing EXTRA_IS_LITE extra is read as false before being passed to AdManager.
        boolean isLite = getIntent().getBooleanExtra("EXTRA_IS_LITE", false);
        activityHelper = new AdManager(this, isLite, true);
    }

    /**
     * Keeps the spinner's current position across reloads; before the spinner exists position 0 is
     * used.
     */
    public void reloadSelectedCategory() {
        int selectedItemPosition = 0;
        if (logSpinner != null) {
            selectedItemPosition = logSpinner.getSelectedItemPosition();
        }
        selectCategory(selectedItemPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLogsLoaded(LogsLoadedEvent event) {
        logs = event.getLogs();
        // Cleared so getLogGroups regroups the newly loaded logs rather than the previous ones.
        logGroups = null;
        reloadSelectedCategory();
        if (pendingTask != null) {
            pendingTask.dismiss();
            pendingTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnLogsLoading(LogsLoadingEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnNewLog(NewLogEvent event) {
        loadLogsInBackground();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(ResourceIds.menuLogs, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as gone after the framework has torn it down.
        destroyed = true;
    }

    public void clearLogs() {
        clearAllLogs(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menuClearLogs) {
            // The delete runs on the main thread and completes before the reload is queued, so the
            // reload reads an empty table.
            clearLogs();
            loadLogsInBackground();
            return true;
        }
        if (item.getItemId() == ViewIds.menuToggleLogs) {
            // The toast reflects the new state: a previous value of false turns logs on and shows
            // "Logs enabled".
            boolean isLogsEnabled = isLogsEnabled(this);
            setLogsEnabled(this, !isLogsEnabled);
            if (!isLogsEnabled) {
                Util.showToast(this, "Logs enabled");
            } else {
                Util.showToast(this, "Logs disabled");
            }

            return true;
        }
        if (item.getItemId() == ViewIds.menuCopyLogs) {
            // Built once and shared by both dialog actions: system info, a blank line, then one
            // "category - date - message" line per entry.
            final StringBuilder builder = new StringBuilder();
            Util.appendSystemInfo(this, builder);
            builder.append('\n');

            // Uses the currently loaded logs, which are empty if a reload is still in flight.
            for (LogEntry logEntry : logs) {
                builder.append(String.format("%s - %s - %s\n", logEntry.getCategory(), logEntry.getDate(), logEntry.getMessage()));
            }
            DialogHelper.showAlert(this, "Copy Log", "Copy Log to clipboard or share it?", "Clipboard", "Share", new Runnable() {
                @Override
                public void run() {
                    // Uses the older android.text.ClipboardManager, whose setText replaces the
                    // clipboard contents.
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(builder.toString());
                    Toast.makeText(ActivityLogTabs.this, "Copied logs to clipboard", Toast.LENGTH_SHORT).show();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // The activity title is passed to the share intent along with the text.
                    String title = getTitle().toString();
                    ActivityLogTabs.this.startActivity(Util.getShareIntent(ActivityLogTabs.this, title, builder.toString()));
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        this.activityHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.activityHelper.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.track(this);
        // Paired with unregister in onStop, so events posted while stopped are missed; the load
        // queued next catches up.
        EventBus.getDefault().register(this);
        loadLogsInBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
