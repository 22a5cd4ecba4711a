/*
 * Holds one raw message row as public string fields, with a few typed getters over them and an
 * in-memory added flag.
 */
package com.fenvolia.join.sms;

import com.fenvolia.common.Util;

public class SMSData {
    public String address;
    public String read;
    public String thread_id;
    public String person;
    public String date_sent;
    public String protocol;
    public String error_code;
    public String service_center;
    public String reply_path_present;
    public String subject;
    public String _id;
    public String status;
    public String locked;
    public String date;
    public String seen;
    public String type;
    public String body;

    /**
     * transient, so serialization that honors the modifier leaves it out; only isAdded and
     * setAdded touch it.
     */
    private transient boolean added;

    /**
     * Parses the date string through Util.tryParseLong, with 0L as the fallback value.
     */
    public long getDate() {
        return Util.tryParseLong(date, 0L);
    }

    public String getPhoneNumber() {
        return address;
    }

    public String getText() {
        return body;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
