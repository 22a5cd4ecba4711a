package com.fenvolia.log;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.control.ListItemControl;

/**
 * Shows the log entries in the given list view, one LogItemView per entry.
 */
public class LogAdapter extends EntityAdapter<LogEntry> {
    private final Activity activity;
    private final LogViewFactory viewFactory;

    public LogAdapter(Activity activity, Logs logs, LogViewFactory viewFactory, ListView listView) {
        super(activity, logs);
        this.activity = activity;
        this.viewFactory = viewFactory;
    }

    @Override
    protected ListItemControl createControl(LogEntry log) {
        return viewFactory.create(activity, log, this);
    }
}
