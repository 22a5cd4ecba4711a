/*
 * Reports a missed call with call-back and reply buttons. The caller's number and display name are
 * set as the notification's SMS number and name.
 */
package com.fenvolia.join.sms.call;

import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.backend.messaging.model.NotificationButton;

import java.util.ArrayList;
import java.util.Date;

public class CallStateReporterMissed extends CallStateReporterCreate {
    public CallStateReporterMissed(String number, Date start) {
        super(number, start, null);
    }

    @Override
    protected int getTitle() {
        return R.string.missed_call;
    }

    @Override
    protected void addButtons(ArrayList<NotificationButton> buttons) {
        super.addButtons(buttons);

        String number = getNumber();
        addButton(buttons, R.string.call_action_call_back_join, "CALL_BACK=:=" + number, "phone_ongoing");
        addButton(buttons, R.string.sms_message_reply, "SMS_ACTION_ID", "sms");
    }

    @Override
    protected String getIcon() {
        return "phone_missed";
    }

    @Override
    protected void setNotificationProperties(Notification notification) {
        notification.setSmsnumber(getNumber());
        String name = getName();
        notification.setSmsname(name);
    }

    @Override
    protected int getState() {
        return PHONE_CALL_STATE_MISSED;
    }
}
