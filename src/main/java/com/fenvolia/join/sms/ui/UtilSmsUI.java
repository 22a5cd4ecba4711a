package com.fenvolia.join.sms.ui;

/**
 * Names of the files in the "SMS Files" Drive folder. The phone uploads under these names and the
 * other devices download by them, so both sides must build them here.
 */
public class UtilSmsUI {
    private static final String SEPARATOR = "=:=";

    /**
     * The overview of a device's SMS threads: the last message of each thread.
     */
    public static String getSmsThreadsFileName(String deviceId) {
        return "lastsms" + SEPARATOR + deviceId;
    }

    /**
     * The messages exchanged with one number on one device.
     */
    public static String getSmsThreadFileName(String number, String deviceId) {
        return "sms" + SEPARATOR + number + SEPARATOR + deviceId;
    }

    /**
     * The contact list (ContactInfo) of a device.
     */
    public static String getContactsFileName(String deviceId) {
        return "contacts" + SEPARATOR + deviceId;
    }
}
