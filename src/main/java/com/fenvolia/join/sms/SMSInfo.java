/*
 * Pairs a phone number with a list of messages; a plain mutable holder whose setters accept any
 * value, null included.
 */
package com.fenvolia.join.sms;

public class SMSInfo {
    private String number;
    private SMSs smses;

    public SMSInfo(String number, SMSs smses) {
        this.number = number;
        this.smses = smses;
    }

    public String getNumber() {
        return number;
    }

    public SMSs getSmses() {
        return smses;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSmses(SMSs smses) {
        this.smses = smses;
    }
}
