package com.fenvolia.join.util;

/**
 * Log of the Drive file layer: entries go to the activity log's File category.
 */
public abstract class JoinLog {
    public static void log(String message) {
        ActivityLogger.logFile(message);
    }

    public static void log(String message, boolean toast) {
        ActivityLogger.logFileAndToast(message, toast);
    }

    public static void logInfo(String message) {
        ActivityLogger.logFile(message);
    }
}
