package com.fenvolia.log;

import android.app.Activity;

import com.fenvolia.common.adapter.EntityAdapter;

/**
 * Makes the rows of the log list.
 */
public class LogViewFactory {
    public LogItemView create(Activity activity, LogEntry log, EntityAdapter adapter) {
        return new LogItemView(activity, log, adapter);
    }
}
