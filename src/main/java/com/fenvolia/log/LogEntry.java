package com.fenvolia.log;

import com.fenvolia.common.entities.BaseEntity;

/**
 * One stored log line: when it was written, its text and its category.
 */
public class LogEntry extends BaseEntity<Logs, LogEntry, LogItemView> {
    private String date;
    private String message;
    private String category;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
