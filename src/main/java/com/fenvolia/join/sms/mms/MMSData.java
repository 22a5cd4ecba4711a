package com.fenvolia.join.sms.mms;

/**
 * One row of the MMS provider (content://mms/), filled column by column by name; only the
 * columns queried have values, each kept as a raw string.
 */
public class MMSData {
    public String thread_id;
    public String _id;
}
