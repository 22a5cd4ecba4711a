/*
 * Pairs a contact list with this device's name, which is read once when the object is built.
 * Lookup by number here uses exact string equality, unlike the compareNumbers matching in
 * Contacts.getByNumber.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common.Predicates;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;

import util.function.Transformer;

public class ContactInfo {
    private Contacts contacts;
    private String deviceName;

    class NumberMatcher implements Transformer<Contact, Boolean> {
        final String number;

        NumberMatcher(String number) {
            this.number = number;
        }

        /**
         * Exact comparison, so differently formatted versions of the same number do not match.
         */
        public Boolean call(Contact input) {
            return Boolean.valueOf(this.number.equals(input.getNumber()));
        }
    }

    public ContactInfo(Contacts contacts) throws IOException {
        this.deviceName = DeviceUtil.getMyDeviceNameOrDefault();
        this.contacts = contacts;
    }

    public Contacts getContacts() {
        return this.contacts;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public Contact getForNumber(String number) {
        // Checked first because NumberMatcher calls equals on the stored number and would fail on
        // null.
        if (number == null) {
            return null;
        }
        return (Contact) Predicates.findFirst(Join.getInstance(), getContacts(), new NumberMatcher(number));
    }

    public void setContacts(Contacts contacts) {
        this.contacts = contacts;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
