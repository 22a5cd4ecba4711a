package com.fenvolia.join.util;

/**
 * Short names for activity log entries: SMS export in the SMS category, Drive uploads in the
 * File category.
 */
public abstract class Logger {
    public static void log(String message) {
        ActivityLogger.logFile(message);
    }

    public static void logSms(String message) {
        ActivityLogger.logSms(message);
    }
}
