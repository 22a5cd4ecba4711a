/*
 * Sends a message to ActivityLogTabs.logMessage under a fixed category string. Every public method
 * uses Join.getInstance as the context and passes false for the logcat flag. Each method chooses
 * one category. The File, MMS, Push and Services variants can also show the same text as a toast
 * through Util.showToast. All of them depend on Join.getInstance returning the running application
 * object.
 */
package com.fenvolia.join.util;

import android.content.Context;

import com.fenvolia.common.Util;
import com.fenvolia.log.ActivityLogTabs;

/**
 * Declared abstract and holding only static methods, so it is used without ever creating an
 * instance.
 */
public abstract class ActivityLogger {
    /**
     * Every entry point passes through this one helper. The numeric argument is the same for every
     * category, so changing it here affects all log lines at once.
     */
    private static void showLog(Context context, String event, boolean toLogCat, String category) {
        ActivityLogTabs.logMessage(context, event, toLogCat, 2131755270, category);
    }

    /**
     * The category literal is passed through unchanged. Renaming it puts later messages under a
     * different category from earlier ones.
     */
    public static void logCalls(String whatElse) {
        String category = "Calls";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    /**
     * Same path as the others, but the category is passed inline instead of through a local.
     */
    public static void logUwp(String message) {
        showLog(Join.getInstance(), message, false, "UWP");
    }

    public static void logAccount(String whatElse) {
        String category = "Account";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logAutoClipboard(String whatElse) {
        String category = "Auto Clipboard";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logBackup(String whatElse) {
        String category = "Backup";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logBattery(String whatElse) {
        String category = "Battery";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logDevices(String whatElse) {
        String category = "Devices";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logEncryption(String whatElse) {
        String category = "Encryption";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    /**
     * Delegates with toast set to false, so plain file logging never shows a toast.
     */
    public static void logFile(String whatElse) {
        boolean toast = false;
        logFileAndToast(whatElse, toast);
    }

    /**
     * The entry is logged first, then the same text is optionally shown as a toast with the
     * application as context.
     */
    public static void logFileAndToast(String whatElse, boolean toast) {
        Join join = Join.getInstance();
        String category = "File";
        showLog(join, whatElse, false, category);
        if (toast) {
            Util.showToast(join, whatElse);
        }
    }

    public static void logLocalNetwork(String whatElse) {
        String category = "Local Network";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    /**
     * Has no toast-free overload, so every caller must decide whether a toast appears.
     */
    public static void logMms(String whatElse, boolean toast) {
        Join join = Join.getInstance();
        String category = "MMS";
        showLog(join, whatElse, false, category);
        if (toast) {
            Util.showToast(join, whatElse);
        }
    }

    public static void logManualClipboardSync(String whatElse) {
        String category = "Manual Clipboard Sync";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logMonitorClipboard(String whatElse) {
        String category = "DEVELOPER Monitor Clipboard";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logNotificationAction(String whatElse) {
        String category = "Notification Action";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logNotificationReceive(String whatElse) {
        String category = "Notification Receive";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logNotificationSend(String whatElse) {
        String category = "Notification Send";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logPeople(String whatElse) {
        String category = "People";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    /**
     * Unlike logFile and logServices, the plain push variant defaults toast to true, so every call
     * here also shows the message as a toast.
     */
    public static void logPush(String whatElse) {
        boolean toast = true;
        logPushAndToast(whatElse, toast);
    }

    /**
     * Same log-then-toast order as logFileAndToast, under the Push category.
     */
    public static void logPushAndToast(String whatElse, boolean toast) {
        Join join = Join.getInstance();
        String category = "Push";
        showLog(join, whatElse, false, category);
        if (toast) {
            Util.showToast(join, whatElse);
        }
    }

    public static void logPushSender(String whatElse) {
        String category = "Push Sender";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logPushTasker(String whatElse) {
        String category = "Push Tasker";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logScreenCapture(String whatElse) {
        String category = "Screen Capture";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    /**
     * Defaults toast to false, matching logFile rather than logPush.
     */
    public static void logServices(String whatElse) {
        boolean toast = false;
        logServicesAndToast(whatElse, toast);
    }

    /**
     * Logs under Services and then shows the same text as a toast only when asked.
     */
    public static void logServicesAndToast(String whatElse, boolean toast) {
        Join join = Join.getInstance();
        String category = "Services";
        showLog(join, whatElse, false, category);
        if (toast) {
            Util.showToast(join, whatElse);
        }
    }

    /**
     * Plain category log with no toast option.
     */
    public static void logSms(String whatElse) {
        String category = "SMS";
        showLog(Join.getInstance(), whatElse, false, category);
    }

    public static void logStatusRequest(String whatElse) {
        String category = "Status Request";
        showLog(Join.getInstance(), whatElse, false, category);
    }
}
