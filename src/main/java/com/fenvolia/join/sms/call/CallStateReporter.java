/*
 * Reports a phone call's state to the SMS target devices, either as a pushed notification or by
 * clearing that notification. The constructor resolves a display name and number through the
 * contact list. report() then asks the subclass hooks whether to cancel, which title and icon to
 * use, and which extra properties and buttons to add, and sends the result. Subclasses fix this
 * behavior for each call state.
 */
package com.fenvolia.join.sms.call;

import app.backend.BackendClient;

import com.fenvolia.common.NoResultTask;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.backend.messaging.model.NotificationButton;
import com.fenvolia.join.sms.Contact;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public abstract class CallStateReporter {
    /**
     * Numeric codes, one of which each subclass returns from getState.
     */
    public static final int PHONE_CALL_STATE_INCOMING_RECEIVED = 0;
    public static final int PHONE_CALL_STATE_INCOMING_ANSWERED = 1;
    public static final int PHONE_CALL_STATE_INCOMING_ENDED = 2;
    public static final int PHONE_CALL_STATE_OUTGOING_STARTED = 3;
    public static final int PHONE_CALL_STATE_OUTGOING_ENDED = 4;
    public static final int PHONE_CALL_STATE_MISSED = 5;

    protected abstract int getState();
    private String name;
    private String number;
    private Date start;
    private Date end;

    /**
     * A null number becomes the unknown-caller string before the contact lookup. A matching
     * contact supplies its name, and also its own number when that is non-empty. The name falls
     * back to the number and, when different, gets the number appended: a contact called Home with
     * number 5550100 gives Home (5550100).
     */
    public CallStateReporter(String number, Date start, Date end) {
        if (number == null)
            number = Join.getInstance().getString(R.string.unknown_caller);
        Contact contact = SMSDB.getContacts(true).getByNumber(number);
        if (contact!=null) {
            String contactNumberOrNull = contact.getNumber();
            number = Util.isNotEmpty(contactNumberOrNull) ? contactNumberOrNull : number;
            name = contact.getName();
        }
        this.number = number;
        this.start = start;
        this.end = end;
        if (Util.isEmpty(name)){
            name = number;
        }
        if (!name.equals(number)){
            name += " (" + number + ")";
        }
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Start and end times are read into final locals, keeping null as null, so the task works on
     * values captured at this point. Inside the task, a cancelling subclass only clears the
     * notification on every target device; otherwise a notification is built from the hooks and
     * sent. An IOException from either backend call is logged, not rethrown.
     */
    public void report() {
        if (number == null)
            return;
        final Date start = this.start;
        final Long startTime = start != null ? start.getTime() : null;
        final Date end = this.end;
        final Long endTime = end != null ? end.getTime() : null;
        new NoResultTask() {
            @Override
            protected void doNoResult() {
                try {
                    ArrayList<String> devices = new ArrayList<>(DeviceUtil.getSmsTargetDeviceIds());
                    // Built only from this device's id and the number, so a cancel for a number targets
                    // the id used for that number.
                    String id = getNotificationId();
                    if (shouldCancel()) {
                        BackendClient.clearNotification2(id, null, devices);
                        return;
                    }

                    int titleResId = getTitle();
                    String title = Join.getInstance().getString(titleResId);
                    String iconName = getIcon();

                    Notification n = new Notification();
                    n.setId(id);
                    // Without a start time the notification is dated at build time.
                    n.setDate(startTime!=null ? startTime : System.currentTimeMillis());
                    // The icon name maps to a path such as icons/phone_incoming.png, used for both
                    // the app icon and the status bar icon.
                    String iconPath = "icons/" + iconName + ".png";
                    n.setAppIcon(iconPath);
                    n.setStatusBarIcon(iconPath);
                    n.setTitle(title);
                    // On by default: "HH:mm:ss" is appended to the title. The id stays the
                    // number-based one, so the call's next report replaces this one and its end
                    // clears it.
                    if (addTimeToTitle()) {
                        Date now = new Date();
                        n.setTitle(n.getTitle() + " - " + new SimpleDateFormat("HH:mm:ss").format(now));
                    }
                    n.setText(name);
                    n.setAppPackage(Join.getInstance().getPackageName());
                    n.setAppName(Join.getInstance().getString(R.string.app_name));
                    // Runs after the common fields are set, so a subclass can add to them or
                    // overwrite them.
                    setNotificationProperties(n);

                    ArrayList<NotificationButton> buttons = new ArrayList<>();
                    addButtons(buttons);
                    n.setButtons(buttons);

                    BackendClient.sendNotificationToDevices(devices, null, n);
                } catch (IOException e) {
                    ActivityLogger.logCalls(e.toString());
                }
            }
        };
    }

    /**
     * Hook for extra notification fields; it does nothing by default.
     */
    protected void setNotificationProperties(Notification notification) {
        //intentionally empty
    }

    protected boolean addTimeToTitle() {
        return true;
    }

    /**
     * Hook for buttons; there are none by default, and the order of additions is the order sent.
     */
    protected void addButtons(ArrayList<NotificationButton> buttons) {
        //intentionally empty
    }

    protected abstract String getIcon();

    protected abstract int getTitle();

    protected abstract boolean shouldCancel();

    /**
     * For example, this device's id followed by "5550100PHONE_CALL".
     */
    private String getNotificationId() {
        return DeviceUtil.getMyDeviceId() + number + "PHONE_CALL";
    }
}
