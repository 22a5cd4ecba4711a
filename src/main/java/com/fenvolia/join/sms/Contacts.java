/*
 * List of contacts with number lookup and last-message extraction. getByNumber matches with
 * SMSDB.compareNumbers rather than exact text.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common.Predicates;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.Collection;

import util.function.Transformer;

public class Contacts extends ArrayList<Contact> {
    public Contacts(Collection<? extends Contact> collection) {
        super(collection);
    }

    public Contacts() {
    }

    public Contact getByNumber(final String number) {
        return (Contact) Predicates.findFirst(Join.getInstance(), this, new Transformer<Contact, Boolean>() {
            public Boolean call(Contact input) {
                return Boolean.valueOf(SMSDB.compareNumbers(input.getNumber(), number));
            }
        });
    }

    /**
     * Passes a transformer that maps each contact to its last SMS into Predicates.filterList and
     * wraps the result as LastSmses.
     */
    public LastSmses getLastSmses() {
        return new LastSmses(Predicates.filterList(Join.getInstance(), this, new Transformer<Contact, SMS>() {
            public SMS call(Contact input) {
                return input.getLastSms();
            }
        }));
    }
}
