/*
 * Logger that neither formats nor writes anything itself; each call becomes a LogEvent added to a
 * queue supplied by the caller. Every public logging method goes through logWithoutMarker into
 * log, which stamps the time, the thread name and the logger identity on the event. The level is
 * fixed by the method chosen, and every isXEnabled method shown returns true, so no level is
 * filtered here. The format string and the argument array are stored raw, and no placeholder
 * substitution happens in this class.
 */
package app.logging;

import logapi.Logger;
import logapi.Marker;

import logsupport.LoggerContext;

import java.util.Queue;

import org.slf4j.event.Level;

public class QueueingLogger implements Logger {
    LoggerContext source;
    String name;
    /**
     * Raw Queue shared with whatever consumes the events; add on a full, capacity-bounded queue
     * throws IllegalStateException, and thread safety depends on the implementation passed in.
     */
    Queue queue;

    public QueueingLogger(LoggerContext source, Queue queue) {
        this.source = source;
        // Read once at construction; a null source throws here.
        this.name = source.getName();
        this.queue = queue;
    }
    /**
     * Timestamp and thread name are taken at call time on the calling thread, so they describe the
     * log call and not the moment the event is consumed. A new event is created for each call.
     */
    private void log(Level level, Marker marker, String message, Object[] arguments, Throwable throwable) {
        LogEvent event = new LogEvent();
        event.setTimestamp(System.currentTimeMillis());
        event.setLevel(level);
        event.setSource(source);
        event.setLoggerName(name);
        event.setMarker(marker);
        event.setMessage(message);
        event.setArguments(arguments);
        event.setThrowable(throwable);
        event.setThreadName(Thread.currentThread().getName());
        queue.add(event);
    }
    /**
     * Every public method routes through here with a null marker, so LogEvent.setMarker only ever
     * receives null from this class.
     */
    private void logWithoutMarker(Level level, String message, Object[] arguments, Throwable throwable) {
        log(level, null, message, arguments, throwable);
    }
    @Override
    public void log(String msg) {
        // A plain log(String) call is recorded at TRACE, the same as trace(String).
        logWithoutMarker(Level.TRACE, msg, null, null);
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        // Two-argument forms wrap their arguments in a new array; for example, debug("{} of {}",
        // 3, 7) stores [3, 7] and leaves the format untouched.
        logWithoutMarker(Level.DEBUG, format, new Object[] {arg1, arg2}, null);
    }

    @Override
    public void error(String msg) {
        logWithoutMarker(Level.ERROR, msg, null, null);
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
        logWithoutMarker(Level.TRACE, format, new Object[] {arg1, arg2}, null);
    }

    @Override
    public void warn(String format, Object... arguments) {
        // Varargs forms store the caller's array itself; a call with no arguments gives an empty
        // array, not null.
        logWithoutMarker(Level.WARN, format, arguments, null);

    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        logWithoutMarker(Level.WARN, format, new Object[] {arg1, arg2}, null);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public void error(String format, Object... arguments) {
        logWithoutMarker(Level.ERROR, format, arguments, null);
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void debug(String format, Object... arguments) {
        logWithoutMarker(Level.DEBUG, format, arguments, null);
    }

    @Override
    public void warn(String msg, Throwable t) {
        // Throwable overloads pass a null argument array and keep the exception in its own field.
        logWithoutMarker(Level.WARN, msg, null, t);
    }

    @Override
    public void trace(String msg, Throwable t) {
        logWithoutMarker(Level.TRACE, msg, null, t);

    }

    @Override
    public void trace(String format, Object... arguments) {
        logWithoutMarker(Level.TRACE, format, arguments, null);
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        logWithoutMarker(Level.INFO, format, new Object[] {arg1, arg2}, null);
    }

    @Override
    public void warn(String format, Object arg) {
        logWithoutMarker(Level.WARN, format, new Object[] {arg}, null);
    }

    @Override
    public void trace(String format, Object arg) {
        logWithoutMarker(Level.TRACE, format, new Object[] {arg}, null);
    }

    @Override
    public void error(String msg, Throwable t) {
        logWithoutMarker(Level.ERROR, msg, null, t);
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public void trace(String msg) {
        logWithoutMarker(Level.TRACE, msg, null, null);

    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        logWithoutMarker(Level.ERROR, format, new Object[] {arg1, arg2}, null);
    }

    @Override
    public void debug(String format, Object arg) {
        logWithoutMarker(Level.DEBUG, format, new Object[] {arg}, null);
    }

    @Override
    public void error(String format, Object arg) {
        logWithoutMarker(Level.ERROR, format, new Object[] {arg}, null);
    }

    @Override
    public void debug(String msg, Throwable t) {
        logWithoutMarker(Level.DEBUG, msg, null, t);

    }

    @Override
    public void info(String msg) {
        logWithoutMarker(Level.INFO, msg, null, null);

    }

    @Override
    public void warn(String msg) {
        logWithoutMarker(Level.WARN, msg, null, null);
    }

    @Override
    public void info(String format, Object... arguments) {
        logWithoutMarker(Level.INFO, format, arguments, null);

    }
}
