/*
 * Scheduled task that exports SMS messages to Drive, choosing from its extras between one number's
 * messages and the latest messages. Any exception during an export is logged and turned into
 * result 1, so a failed export is run again later.
 */
package com.fenvolia.join.service;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.ActivityLogger;

public class ServiceSMSExport extends GcmTaskService {
    @Override
    public int onRunTask(TaskParams params) {
        // 0 means done, 1 asks for the task to be run again later
        int result = 0;
        Bundle extras = params.getExtras();
        String number = extras.getString("EXTRA_NUMBER");
        boolean lastSMSes = extras.getBoolean("EXTRA_LAST_SMSES");
        // A number takes precedence: if both extras are set, only the per-number export runs, and
        // with neither set the task returns 0 without doing anything.
        if(number!=null) {
            try {
                ActivityLogger.logSms("Got network connection. Exporting sms for " + number);
                SMSDB.exportToDriveSMSWithSameNumber(number);
            } catch (Exception e) {
                ActivityLogger.logSms("Error exporting for " + number + ". Trying again later: " + e.toString());
                result = 1;
            }
        }else if(lastSMSes) {
            try {
                SMSDB.exportLastSmses(new DriveFiles2());
            } catch (Exception e) {
                ActivityLogger.logSms("Error exporting last smses. Trying again later: " + e.toString());
                result = 1;
            }
        }

        return result;
    }
}
