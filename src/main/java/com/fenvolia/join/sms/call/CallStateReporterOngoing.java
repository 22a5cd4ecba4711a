/*
 * Base for a call in progress, answered or outgoing: no end time, the ongoing title and icon, and
 * hang-up, speaker and mute buttons in that order.
 */
package com.fenvolia.join.sms.call;

import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.NotificationButton;

import java.util.ArrayList;
import java.util.Date;

public abstract class CallStateReporterOngoing extends CallStateReporterCreate {
    public CallStateReporterOngoing(String number, Date start) {
        super(number, start, null);
    }

    @Override
    protected void addButtons(ArrayList<NotificationButton> buttons) {
        super.addButtons(buttons);
        addHangUpButton(buttons);
        addToggleSpeakerButton(buttons);
        addToggleMuteMicButton(buttons);
    }

    /**
     * Uses the close icon, the same icon as hang-up.
     */
    protected void addToggleMuteMicButton(ArrayList<NotificationButton> buttons) {
        addButton(buttons, R.string.call_action_toggle_mic, "MUTE_MIC", "close");
    }

    protected void addToggleSpeakerButton(ArrayList<NotificationButton> buttons) {
        addButton(buttons, R.string.call_action_toggle_speaker, "SPEAKER_PHONE", "phone_ongoing");
    }

    @Override
    protected int getTitle() {
        return R.string.ongoing_call;
    }

    @Override
    protected String getIcon() {
        return "phone_ongoing";
    }
}
