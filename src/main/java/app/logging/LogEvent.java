/*
 * Mutable record of one log call, filled field by field through setters; getSource is the only
 * getter. setMarker discards its argument, so no marker is kept with an event.
 */
package app.logging;

import logapi.Marker;

import logsupport.LoggerContext;

import org.slf4j.event.Level;

public class LogEvent implements JsonEncoder {
    Level level;
    LoggerContext source;
    String loggerName;
    String message;
    /**
     * QueueingLogger leaves this null for calls without format arguments.
     */
    Object[] arguments;
    Throwable throwable;
    /**
     * Milliseconds since the epoch, as stamped by QueueingLogger when the call is made.
     */
    long timestamp;
    String threadName;

    public LoggerContext getSource() {
        return source;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setSource(LoggerContext source) {
        this.source = source;
    }

    public void setLoggerName(String name) {
        this.loggerName = name;
    }

    public void setMarker(Marker marker) {

    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String name) {
        this.threadName = name;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
