package com.fenvolia.log;

/**
 * Posted on the event bus with the stored logs once they are read.
 */
public class LogsLoadedEvent {
    private final Logs logs;

    public LogsLoadedEvent(Logs logs) {
        this.logs = logs;
    }

    public Logs getLogs() {
        return logs;
    }
}
