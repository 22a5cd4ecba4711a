/*
 * Reports a ringing incoming call. It is a create reporter with no end time, the incoming title
 * and icon, a hang-up and an answer button, and stronger alert settings. It is the only reporter
 * here that sets priority, vibration and sound.
 */
package com.fenvolia.join.sms.call;

import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.backend.messaging.model.NotificationButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class CallStateReporterIncomingReceived extends CallStateReporterCreate {
    public CallStateReporterIncomingReceived(String number, Date start) {
        super(number, start, null);
    }

    @Override
    protected void addButtons(ArrayList<NotificationButton> buttons) {
        super.addButtons(buttons);
        addHangUpButton(buttons);
        addButton(buttons, R.string.call_action_answer, "TAKE_CALL", "phone_ongoing");
    }

    @Override
    protected String getIcon() {
        return "phone_incoming";
    }

    @Override
    protected int getTitle() {
        return R.string.incoming_call;
    }

    @Override
    protected void setNotificationProperties(Notification notification) {
        super.setNotificationProperties(notification);
        notification.setPriority(2);
        notification.setVibration(Arrays.asList(0L, 1000L, 300L, 1000L, 300L, 1000L));
        notification.setSound(true);
    }

    @Override
    protected int getState() {
        return PHONE_CALL_STATE_INCOMING_RECEIVED;
    }
}
