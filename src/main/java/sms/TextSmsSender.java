/*
 * Sends a text message to one phone number through SmsSender's flow. It rejects an empty number or
 * empty text before sending and splits long text with SmsManager.divideMessage.
 */
package sms;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;

import java.util.ArrayList;
import java.util.Arrays;

import util.function.Producer;

public class TextSmsSender extends SmsSender {
    private String phoneNumber;
    private String message;
    private String contactNames;
    /**
     * Stored and returned by getResultCallback; nothing in this class invokes it.
     */
    private Producer resultCallback;

    public TextSmsSender(String phoneNumber, String message, String contactNames, Producer resultCallback) {
        this.phoneNumber = phoneNumber;
        this.message = message;
        this.contactNames = contactNames;
        this.resultCallback = resultCallback;
    }

    public Producer getResultCallback() {
        return resultCallback;
    }

    public String getMessageText() {
        return message;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getContactNames() {
        return contactNames;
    }

    @Override
    protected ActionFireResult isOkToSend() {
        // If Util.isEmpty is true for either field, the precheck fails and send returns this
        // message without touching SmsManager.
        if (Util.isEmpty(phoneNumber) || Util.isEmpty(message))
            return new ActionFireResult("Phone number and message must have values");
        return new ActionFireResult();
    }

    @Override
    protected ActionFireResult sendSpecific(Context context, SmsManager smsManager, PendingIntent sentPI) {
        try {
            ArrayList<String> partArrayString = smsManager.divideMessage(message);
            int count = partArrayString.size();

            // A single part goes through sendTextMessage with sentPI; more parts go through
            // sendMultipartTextMessage with a list holding only sentPI, and the delivery intents
            // are null in both cases.
            if (count == 1) {
                try {
                    smsManager.sendTextMessage(phoneNumber, null, message, sentPI, null);
                } catch (Exception e) {
                    return new ActionFireResult(e);
                }
            } else {
                smsManager.sendMultipartTextMessage(phoneNumber, null, partArrayString, new ArrayList<PendingIntent>(Arrays.asList(sentPI)), null);
            }
            return new ActionFireResult();
        } catch (Throwable ex) {
            return new ActionFireResult(ex);
        }
    }
}
