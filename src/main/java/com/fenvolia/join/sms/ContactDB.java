/*
 * Store for Contact items built on AutoDB, handed out through a lazily created, synchronized
 * shared instance; the two factory methods give AutoDB fresh empty objects.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common8.db.autodb.AutoDB;

public class ContactDB extends AutoDB<Contact, Contacts> {
    private static ContactDB instance = null;

    @Override
    protected Contact getEmptyItem() {
        return new Contact();
    }

    @Override
    protected Contacts getEmptyItems() {
        return new Contacts();
    }

    public ContactDB() {
        super(Contact.class);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ContactDB getHelper() {
        if (instance == null) {
            instance = new ContactDB();
        }
        return instance;
    }
}
