package com.fenvolia.join.sms.ui;

import com.google.android.gms.auth.GoogleAuthException;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.v2.DownloadArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoFileName;
import com.fenvolia.join.exception.ExceptionCantGetGoogleDriveFolder;
import com.fenvolia.join.exception.ExceptionDriveDeviceManager;
import com.fenvolia.join.exception.ExceptionDriveFileNotFound;
import com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady;
import com.fenvolia.join.jobs.sms.get.SMSStuffGetter;
import com.fenvolia.join.sms.Contact;
import com.fenvolia.join.sms.ContactInfo;
import com.fenvolia.join.sms.Contacts;
import com.fenvolia.join.sms.SMS;
import com.fenvolia.join.util.Join;

import java.io.IOException;

/**
 * Gets the contact list that the phone with deviceId uploaded to Drive (ContactInfo with each
 * contact's last message and message counts).
 */
public class ContactInfoGetter extends SMSStuffGetter<ContactInfo, Contact> {

    public ContactInfoGetter(String deviceId) {
        super(ContactInfo.class, deviceId);
    }

    @Override
    protected String getId() {
        return "contactinfo" + deviceId;
    }

    @Override
    protected String getRequestedInfoText() {
        return Join.getInstance().getString(R.string.title_getting_contacts);
    }

    /**
     * Makes sms the last message of the contact with its number, adding a contact for a number
     * not in the list. Returns that contact.
     */
    @Override
    protected Contact addSmsSpecific(SMS sms, ContactInfo contactInfo) {
        Contacts contacts = contactInfo.getContacts();
        if (contacts == null) {
            contacts = new Contacts();
            contactInfo.setContacts(contacts);
        }
        String number = sms.getAddress();
        Contact contact = contacts.getByNumber(number);
        if (contact == null) {
            String name = sms.getSender();
            contact = new Contact(number, name != null ? name : number, sms);
            contacts.add(contact);
        } else {
            contact.setLastSms(sms);
        }
        contact.setSmsCount(contact.getSmsCount() + 1);
        if (!sms.isReceived())
            contact.setSmsCountSent(contact.getSmsCountSent() + 1);
        return contact;
    }

    @Override
    protected ContactInfo downloadSpecific(DriveFiles2 driveFiles2) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionDriveFileNotFound, IOException, ExceptionDriveDeviceManager, GoogleAuthException {
        String json = driveFiles2.getString(new DownloadArgs(new QueryInfoFileName(UtilSmsUI.getContactsFileName(deviceId), false))).blockingGet();
        return JsonUtils.getGson().fromJson(json, ContactInfo.class);
    }
}
