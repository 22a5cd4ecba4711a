/*
 * Sends MMS messages using the shared GSMMessageSender flow and supplies the MMS analytics label,
 * log text and recipients.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common.Util;
import com.fenvolia.join.sms.mms.MMSMessage;

public class MMSMessageSender extends GSMMessageSender<MMSMessage> {
    @Override
    protected String getAnalyticsActionId(MMSMessage message) {
        return "mms";
    }

    /**
     * Builds the log text from the subject, text and image parts that are present; for example,
     * subject "Hi", text "there" and an image give "Hi: there" followed by a new line and "Has
     * image attachment.".
     */
    @Override
    protected String getLogStringForMessage(MMSMessage message) {
        StringBuilder sb = new StringBuilder();
        MMSMessage.MMSMessageArgs mMSMessageArgs = message.getArgs();
        if (Util.isNotEmpty(mMSMessageArgs.getSubject())) {
            sb.append(mMSMessageArgs.getSubject() + ": ");
        }
        if (Util.isNotEmpty(mMSMessageArgs.getText())) {
            sb.append(mMSMessageArgs.getText());
        }
        if (Util.isNotEmpty(mMSMessageArgs.getImagePath())) {
            sb.append("\nHas image attachment.");
        }
        return sb.toString();
    }

    @Override
    protected String getRecipients(MMSMessage message) {
        return message.getArgs().getRecipients();
    }
}
