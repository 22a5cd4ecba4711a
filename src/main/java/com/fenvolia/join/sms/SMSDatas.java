/*
 * A list of raw message rows that can be narrowed to one phone number.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common.Predicates;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.Collection;

import util.function.Transformer;

public class SMSDatas extends ArrayList<SMSData> {
    public SMSDatas(Collection<? extends SMSData> datas) {
        super(datas);
    }

    public SMSDatas() {
    }
    /**
     * Keeps the rows whose address SMSDB.compareNumbers matches to number, so matching follows
     * that comparison rather than string equality. The matches come back in a new SMSDatas.
     */
    public SMSDatas getByNumber(final String number) {
        ArrayList<SMSData> contact = Predicates.filterSafe(Join.getInstance(), this, new Transformer<SMSData, Boolean>() {
            @Override
            public Boolean call(SMSData contact) {
                return SMSDB.compareNumbers(contact.getPhoneNumber(), number);
            }
        });
        return new SMSDatas(contact);
    }

}
