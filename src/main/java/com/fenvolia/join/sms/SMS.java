/*
 * Represents one text or multimedia message as a database entity, built either empty or from a raw
 * SMSData row, and turns it into display text and a push to the configured SMS target devices.
 * Most fields are annotated columns; senderNumber, the local attachment file path and the decoded
 * image have no column annotation. getFormattedDate renders the message's age relative to now.
 * isMMS prefers a stored flag over a guess from the other fields. sendPushToOtherDevices reads
 * these getters to build the outgoing message.
 */
package com.fenvolia.join.sms;

import android.graphics.Bitmap;

import app.backend.BackendClient;

import com.fenvolia.common.Util;
import com.fenvolia.common8.db.autodb.AutoDbColumn;
import com.fenvolia.common8.db.autodb.AutoDbEntity;
import com.fenvolia.common8.db.autodb.AutoDbTable;
import com.fenvolia.gcm.messaging.GCMNewSmsReceived;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.jobs.sms.get.SMSReceived;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The table Version of 13 equals the highest Version among the columns below.
 */
@AutoDbTable(Version = 13)
public class SMS extends AutoDbEntity {
    /**
     * Raw type value that marks an incoming message. The SMSData constructor and
     * setReceived(String) compare against it, so any other value means not received.
     */
    public final static String RECEIVED_STRING = "1";

    @AutoDbColumn
    private Boolean received;
    @AutoDbColumn
    private String text;
    @AutoDbColumn
    private Long date;
    @AutoDbColumn
    private String address;
    @AutoDbColumn(Version = 10)
    private String attachmentPartId;
    @AutoDbColumn(Version = 10)
    private String subject;
    @AutoDbColumn(Version = 10)
    private Boolean urgent;
    @AutoDbColumn(Version = 12)
    private String sender;
    private String senderNumber;
    @AutoDbColumn(Version = 13)
    private Boolean isMMS;
    /**
     * Decoded image kept only in memory; transient keeps it out of any serialization that honors
     * the modifier.
     */
    private transient Bitmap mmsAttachmentImage;
    private String mmsAttachmentImageLocalFile;

    public SMS() {
    }

    /**
     * Copies type, body, parsed date and address only. Sender, subject, attachment, urgent and the
     * MMS flag stay null, so isMMS falls back to its guess, which then depends only on a comma in
     * the address.
     */
    public SMS(SMSData smsData) {
        // smsData.type must be non-null, since equals is called on it.
        received = smsData.type.equals(RECEIVED_STRING);
        this.text = smsData.getText();
        this.date = smsData.getDate();
        this.address = smsData.getPhoneNumber();
    }

    public String getAddress() {
        return address;
    }

    public String getAttachmentPartId() {
        return attachmentPartId;
    }

    /**
     * Unboxes the stored Long, so the date must have been set, by the SMSData constructor or
     * setDate, before this is called.
     */
    public long getDate() {
        return date;
    }

    /**
     * Picks a wording from whole elapsed units, truncated. Under a minute gives the now string,
     * under an hour the minutes string, under 24 hours a bare HH:mm, and 24 to 48 hours the
     * yesterday string with HH:mm (elapsed time, not the calendar day). Anything older gets a
     * short month name and day. At 45 minutes, timeDifMins is 45 and timeDifHours is 0, so the
     * minutes string gets 45. A future date gives a negative difference and so the now string.
     */
    public String getFormattedDate() {
        long date = getDate();
        Date now = new Date();
        long timeDifMilis = now.getTime() - date;
        long timeDifMins = timeDifMilis / 60000;
        long timeDifHours = timeDifMins / 60;
        long timeDifDays = timeDifHours / 24;
        if (timeDifHours < 1) {
            if (timeDifMins < 1)
                return Join.getInstance().getString(R.string.sms_received_at_now);
            return MessageFormat.format(Join.getInstance().getString(R.string.sms_received_at_mins), timeDifMins);
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date dateObject = new Date(date);
        if (timeDifDays < 1)
            return timeFormat.format(dateObject);
        if (timeDifDays < 2)
            return MessageFormat.format(Join.getInstance().getString(R.string.sms_received_at_yesterday), timeFormat.format(dateObject));
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
        return dateFormat.format(dateObject);
    }

    /**
     * True when a non-empty attachment part id is set; the image fields play no part.
     */
    public Boolean getHasAttachment() {
        return Util.isNotEmpty(attachmentPartId);
    }

    public Bitmap getMmsAttachmentImage() {
        return mmsAttachmentImage;
    }

    public String getMmsAttachmentImageLocalFile() {
        if (mmsAttachmentImageLocalFile == null)
            return null;
        if (!mmsAttachmentImageLocalFile.startsWith("file://"))
            mmsAttachmentImageLocalFile = "file://" + mmsAttachmentImageLocalFile;
        return mmsAttachmentImageLocalFile;
    }

    public String getSender() {
        return sender;
    }
    public String getSenderNumber() {
        return senderNumber;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    /**
     * Null, as both constructors leave it, reads as false, so callers never get null.
     */
    public Boolean getUrgent() {
        return urgent != null ? urgent : false;
    }

    /**
     * A flag set through setIsMMS wins. Without it, an empty address means not MMS. Otherwise
     * urgent, a comma in the address, an attachment part id or a subject each make it MMS; for
     * address "5550100,5550101" the comma alone gives true.
     */
    public boolean isMMS() {
        if (isMMS != null)
            return isMMS;
        String addressTemp = getAddress();
        if (Util.isEmpty(addressTemp)) return false;
        return getUrgent() != null && getUrgent() || addressTemp.contains(",") || Util.isNotEmpty(getAttachmentPartId()) || Util.isNotEmpty(getSubject());
    }

    public boolean isReceived() {
        return received;
    }

    /**
     * Checks run in order. With the notification flag off it returns an error; for a message not
     * received it returns the not-sent error; with no target devices it returns success without
     * sending. Otherwise it looks up a contact photo, posts SMSReceived on the default EventBus,
     * then sends. The sender parameter, not the field, is what gets logged and sent.
     */
    public ResponseBase sendPushToOtherDevices(String sender) throws IOException {
        if (!DeviceUtil.getNotificationFlag())
            return new ResponseBase().setErrorMessage(Join.getInstance().getString(R.string.messages_temp_disabled));
        if (isReceived()) {
            ActivityLogger.logSms("Sending push for SMS from " + sender);
            Set<String> smsDevices = DeviceUtil.getSmsTargetDeviceIds();
            if (smsDevices == null || smsDevices.size() == 0)
                return new ResponseBase().setSuccess(true);

            // Prefers senderNumber for the contact lookup and falls back to the address when it is
            // empty; the pushed message still carries the address.
            String number = getSenderNumber();
            if (Util.isEmpty(number))
                number = getAddress();
            Contact contact = SMSDB.getContacts(true).getByNumber(number);
            String photoUrl = contact != null ? contact.getPhoto() : null;

            GCMNewSmsReceived sms = new GCMNewSmsReceived(DeviceUtil.getMyDeviceId(), getAddress(), getText(), sender, getDate(), photoUrl, isMMS(), getAttachmentPartId(), null);
            EventBus.getDefault().post(new SMSReceived(sms));
            return BackendClient.sendGcmToDevices(sms, Arrays.asList(smsDevices.toArray(new String[smsDevices.size()])), 0);
        } else
            return new ResponseBase().setErrorMessage(Join.getInstance().getString(R.string.message_not_sent));
    }

    public SMS setAddress(String address) {
        this.address = address;
        return this;
    }

    public void setAttachmentPartId(String attachmentPartId) {
        this.attachmentPartId = attachmentPartId;
    }

    public SMS setDate(long date) {
        this.date = date;
        return this;
    }

    public void setIsMMS(boolean isMMS) {
        this.isMMS = isMMS;
    }

    public void setMmsAttachmentImage(Bitmap mmsAttachmentImage) {
        this.mmsAttachmentImage = mmsAttachmentImage;
    }

    public void setMmsAttachmentImageLocalFile(String mmsAttachmentImageLocalFile) {
        this.mmsAttachmentImageLocalFile = mmsAttachmentImageLocalFile;
    }

    public SMS setReceived(boolean received) {
        this.received = received;
        return this;
    }

    /**
     * received must be non-null; only a value equal to RECEIVED_STRING sets true.
     */
    public void setReceived(String received) {
        this.received = received.equals(RECEIVED_STRING);
    }

    public SMS setSender(String sender) {
        this.sender = sender;
        return this;
    }

    public SMS setSenderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
        return this;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public SMS setText(String text) {
        this.text = text;
        return this;
    }

    public void setUrgent(Boolean urgent) {
        this.urgent = urgent;
    }

    /**
     * Adds a "name: value" line only for non-null values, so absent fields leave no line.
     */
    private void appendIfNotNull(StringBuilder stringBuilder, String name, Object value) {
        if (value != null) {
            stringBuilder.append(name);
            stringBuilder.append(": ");
            stringBuilder.append(value.toString());
            stringBuilder.append("\n");
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        String property = "Number";
        appendIfNotNull(stringBuilder, property, getAddress());
        String property2 = "Text";
        appendIfNotNull(stringBuilder, property2, getText());
        String property3 = "Subject";
        appendIfNotNull(stringBuilder, property3, getSubject());
        String property4 = "Urgent";
        appendIfNotNull(stringBuilder, property4, getUrgent());
        appendIfNotNull(stringBuilder, "Attachment", getAttachmentPartId());
        return stringBuilder.toString();
    }
}
