/*
 * Routes purchase-related messages into the activity log at the licensing level, under the
 * "Purchases" sub-tab, using the application context so callers need none.
 */
package com.fenvolia.common.billing;

import android.content.Context;

import com.fenvolia.common.App;
import com.fenvolia.common.LogLevels;
import com.fenvolia.log.ActivityLogTabs;

public abstract class BillingLogger {

    private static void writeLog(Context context, String message, boolean bold, String subTab) {
        ActivityLogTabs.logMessage(context, message, bold, LogLevels.licensing, subTab);
    }

    public static void logMessage(String message) {
        writeLog(App.getContext(), message, false, "Purchases");
    }
}
