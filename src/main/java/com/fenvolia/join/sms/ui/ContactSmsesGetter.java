package com.fenvolia.join.sms.ui;

import com.google.android.gms.auth.GoogleAuthException;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.v2.DownloadArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoFileName;
import com.fenvolia.join.exception.ExceptionCantGetGoogleDriveFolder;
import com.fenvolia.join.exception.ExceptionDriveDeviceManager;
import com.fenvolia.join.exception.ExceptionDriveFileNotFound;
import com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady;
import com.fenvolia.join.jobs.sms.get.SMSStuffGetter;
import com.fenvolia.join.sms.SMS;
import com.fenvolia.join.sms.SMSInfo;
import com.fenvolia.join.sms.SMSs;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Gets the messages exchanged with one number that the phone with deviceId uploaded to Drive.
 */
public class ContactSmsesGetter extends SMSStuffGetter<SMSInfo, SMS> {
    private final String number;
    private final String name;

    public ContactSmsesGetter(String deviceId, String number, String name) {
        super(SMSInfo.class, deviceId);
        this.number = number;
        this.name = name;
    }

    @Override
    protected String getId() {
        return "smses" + deviceId + number;
    }

    @Override
    protected String getRequestedInfoText() {
        return MessageFormat.format(Join.getInstance().getString(R.string.send_sms_to), name != null ? name : number);
    }

    /**
     * Adds sms to the thread unless a message with the same date and text is already there.
     * Returns the message added, or null when it was there.
     */
    @Override
    protected SMS addSmsSpecific(SMS sms, SMSInfo smsInfo) {
        SMSs smses = smsInfo.getSmses();
        if (smses == null) {
            smses = new SMSs();
            smsInfo.setSmses(smses);
        }
        for (SMS existing : smses) {
            if (existing.getDate() == sms.getDate() && sms.getText() != null && sms.getText().equals(existing.getText()))
                return null;
        }
        smses.add(sms);
        return sms;
    }

    @Override
    protected SMSInfo downloadSpecific(DriveFiles2 driveFiles2) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionDriveFileNotFound, IOException, ExceptionDriveDeviceManager, GoogleAuthException {
        String json = driveFiles2.getString(new DownloadArgs(new QueryInfoFileName(UtilSmsUI.getSmsThreadFileName(number, deviceId), false))).blockingGet();
        SMSInfo smsInfo = JsonUtils.getGson().fromJson(json, SMSInfo.class);
        if (smsInfo != null && smsInfo.getNumber() == null)
            smsInfo.setNumber(number);
        return smsInfo;
    }
}
