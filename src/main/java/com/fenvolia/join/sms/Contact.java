package com.fenvolia.join.sms;

import com.fenvolia.common8.db.autodb.AutoDbColumn;
import com.fenvolia.common8.db.autodb.AutoDbEntity;
import com.fenvolia.common8.db.autodb.AutoDbTable;

/**
 * A phone contact as ContactDB stores it and as it is exported to the other devices in
 * ContactInfo: the number (the contact's data1), the display name, photos, the last message
 * exchanged and how many messages there are in the thread.
 */
@AutoDbTable(Version = 1)
public class Contact extends AutoDbEntity {
    @AutoDbColumn
    private String number;
    @AutoDbColumn
    private String name;
    /**
     * URL of the contact's photo from the People API.
     */
    @AutoDbColumn
    private String photo;
    @AutoDbColumn
    private String photoUri;
    @AutoDbColumn
    private String photoThumbUri;
    @AutoDbColumn
    private SMS lastSms;
    @AutoDbColumn
    private Integer smsCount;
    @AutoDbColumn
    private Integer smsCountSent;

    public Contact() {
    }

    public Contact(ContactData contactData) {
        this.number = contactData.getPhoneNumber();
        this.name = contactData.getName();
        this.photoUri = contactData.photo_uri;
        this.photoThumbUri = contactData.photo_thumb_uri;
    }

    public Contact(String number, String name, SMS lastSms) {
        this.number = number;
        this.name = name;
        this.lastSms = lastSms;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getPhotoThumbUri() {
        return photoThumbUri;
    }

    public SMS getLastSms() {
        return lastSms;
    }

    public void setLastSms(SMS lastSms) {
        this.lastSms = lastSms;
    }

    /**
     * 0 until the count has been set.
     */
    public int getSmsCount() {
        return smsCount != null ? smsCount : 0;
    }

    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }

    public int getSmsCountSent() {
        return smsCountSent != null ? smsCountSent : 0;
    }

    public void setSmsCountSent(int smsCountSent) {
        this.smsCountSent = smsCountSent;
    }
}
