/*
 * A list of SMS entities with filters by phone number and a lookup of the newest message for a
 * number. Each filter returns a new SMSs, so sorting a result does not reorder the list it came
 * from.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common.Predicates;
import com.fenvolia.common.Util;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import util.function.Transformer;

public class SMSs extends ArrayList<SMS> {
    public SMSs() {
        super();
    }

    public SMSs(Collection<? extends SMS> smses) {
        super(smses);
    }

    /**
     * Converts each raw row through the SMS(SMSData) constructor, keeping their order.
     */
    public SMSs(SMSDatas smsDatas) {
        for (SMSData s : smsDatas) {
            add(new SMS(s));
        }
    }

    /**
     * Loose match: SMSDB.compareNumbers is applied to each message's address.
     */
    public SMSs getByNumber(final String number) {
        ArrayList<SMS> contact = Predicates.filterSafe(Join.getInstance(), this, new Transformer<SMS, Boolean>() {
            @Override
            public Boolean call(SMS contact) {
                return SMSDB.compareNumbers(contact.getAddress(), number);
            }
        });
        return new SMSs(contact);
    }
    /**
     * Strict match with String.equals. Messages with an empty address are skipped, so they never
     * match, even for an empty number.
     */
    public SMSs getByNumberExact(final String number) {
        ArrayList<SMS> sms = Predicates.filterSafe(Join.getInstance(), this, new Transformer<SMS, Boolean>() {
            @Override
            public Boolean call(SMS sms) {
                String smsNumber = sms.getAddress();
                if (Util.isEmpty(smsNumber))
                    return false;
                return smsNumber.equals(number);
            }
        });
        return new SMSs(sms);
    }
    /**
     * Sorts the loose matches newest first by getDate and returns the first; with dates 100, 300
     * and 200 it returns the one at 300. Returns null when nothing matches.
     */
    public SMS getLastByNumber(String number) {
        SMSs smses = getByNumber(number);
        if (smses.size() == 0)
            return null;
        Collections.sort(smses, new Comparator<SMS>() {
            @Override
            public int compare(SMS o1, SMS o2) {
                return Long.valueOf(o2.getDate()).compareTo(o1.getDate());
            }
        });
        return smses.get(0);
    }

}
