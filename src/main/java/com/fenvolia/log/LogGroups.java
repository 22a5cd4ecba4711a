package com.fenvolia.log;

import java.util.ArrayList;

/**
 * Entries grouped by category, the groups in the order their first entry appears.
 */
public class LogGroups extends ArrayList<LogGroup> {
    public LogGroups(Logs logs) {
        for (LogEntry entry : logs) {
            LogGroup group = findGroup(entry.getCategory());
            if (group == null) {
                group = new LogGroup(entry.getCategory());
                add(group);
            }
            group.getLogs().add(entry);
        }
    }

    private LogGroup findGroup(String category) {
        for (LogGroup group : this) {
            if (group.getCategory() == null ? category == null : group.getCategory().equals(category)) {
                return group;
            }
        }
        return null;
    }

    /**
     * The entries of the category; an empty list for a category that has none.
     */
    public Logs getByLogCategory(String category) {
        LogGroup group = findGroup(category);
        Logs logs = new Logs();
        if (group != null) {
            logs.addAll(group.getLogs());
        }
        return logs;
    }
}
