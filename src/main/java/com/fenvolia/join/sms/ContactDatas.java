/*
 * List of contact data rows. getByNumber returns the first row whose normalized number, data4,
 * matches the given number according to SMSDB.compareNumbers, not by exact text.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common.Predicates;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.Collection;

import util.function.Transformer;

public class ContactDatas extends ArrayList<ContactData> {
    public ContactDatas(Collection<? extends ContactData> collection) {
        super(collection);
    }

    public ContactDatas() {
    }

    public ContactData getByNumber(final String number) {
        return (ContactData) Predicates.findFirst(Join.getInstance(), this, new Transformer<ContactData, Boolean>() {
            public Boolean call(ContactData input) {
                return Boolean.valueOf(SMSDB.compareNumbers(input.getPhoneNumberNormalized(), number));
            }
        });
    }
}
