package com.fenvolia.log;

/**
 * The entries of one category.
 */
public class LogGroup {
    private final String category;
    private final Logs logs = new Logs();

    public LogGroup(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public Logs getLogs() {
        return logs;
    }
}
