/*
 * Type for a list of contacts' latest messages, filled by Contacts.getLastSmses.
 */
package com.fenvolia.join.sms;

import java.util.Collection;

public class LastSmses extends SMSs {
    public LastSmses(Collection<? extends SMS> collection) {
        super(collection);
    }

    public LastSmses() {
    }
}
