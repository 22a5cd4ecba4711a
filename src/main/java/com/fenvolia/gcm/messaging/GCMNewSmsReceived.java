package com.fenvolia.gcm.messaging;

/**
 * An SMS or MMS this device received, sent on to the user's other devices. photo is the
 * contact's picture url; attachmentPartId names the MMS attachment uploaded to Drive.
 */
public class GCMNewSmsReceived extends GCM {
    private String senderId;
    private String number;
    private String text;
    private String name;
    private Long date;
    private String photo;
    private Boolean mms;
    private String attachmentPartId;
    private String threadId;

    public GCMNewSmsReceived(String senderId, String number, String text, String name, Long date, String photo, Boolean mms, String attachmentPartId, String threadId) {
        this.senderId = senderId;
        this.number = number;
        this.text = text;
        this.name = name;
        this.date = date;
        this.photo = photo;
        this.mms = mms;
        this.attachmentPartId = attachmentPartId;
        this.threadId = threadId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public Long getDate() {
        return date;
    }

    public String getPhoto() {
        return photo;
    }

    public Boolean getMms() {
        return mms;
    }

    public String getAttachmentPartId() {
        return attachmentPartId;
    }

    public String getThreadId() {
        return threadId;
    }
}
