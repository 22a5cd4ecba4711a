/*
 * Supplies the text-message specifics to GSMMessageSender: where the recipients come from, what to
 * log and which analytics action id to report.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common.Util;

import sms.TextSmsSender;

public class SMSMessageSender extends GSMMessageSender<TextSmsSender> {

    @Override
    protected String getRecipients(TextSmsSender textSmsSender) {
        if (textSmsSender.getResultCallback() != null) {
            try {
                String result = (String) textSmsSender.getResultCallback().call();
                if (result != null) {
                    textSmsSender.setPhoneNumber(result);
                }
            } catch (Exception e) {
                Util.logException(e);
                return null;
            }
        }
        return textSmsSender.getPhoneNumber();
    }

    @Override
    protected String getLogStringForMessage(TextSmsSender messageSender) {
        return messageSender.getMessageText();
    }

    @Override
    protected String getAnalyticsActionId(TextSmsSender data) {
        return "sms";
    }
}
