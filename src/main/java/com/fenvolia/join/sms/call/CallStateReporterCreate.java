/*
 * Base for states that build and send a notification rather than clear it, with helpers that
 * append action buttons.
 */
package com.fenvolia.join.sms.call;

import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.NotificationButton;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.Date;

public abstract class CallStateReporterCreate extends CallStateReporter {
    public CallStateReporterCreate(String number, Date start, Date end) {
        super(number, start, end);
    }

    @Override
    protected boolean shouldCancel() {
        return false;
    }

    /**
     * Appends one button with localized text and the given action id. A null icon leaves the
     * button without one; otherwise the icon becomes icons/<icon>.png. Buttons appear in the order
     * of these calls.
     */
    protected void addButton(ArrayList<NotificationButton> buttons, int textResId, String actionId, String icon) {
        NotificationButton button1 = new NotificationButton();
        button1.setText(Join.getInstance().getString(textResId));
        button1.setActionId(actionId);
        if (icon!=null)
            button1.setIcon("icons/" + icon + ".png");
        buttons.add(button1);
    }

    /**
     * Hang-up button with action HANG_UP and the close icon, shared by ringing and ongoing calls.
     */
    protected void addHangUpButton(ArrayList<NotificationButton> buttons) {
        addButton(buttons, R.string.call_action_end, "HANG_UP", "close");
    }
}
