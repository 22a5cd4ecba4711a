/*
 * Event carrying a getter result as Object: cache is true for the cached copy and false for a
 * fresh download.
 */
package com.fenvolia.join.jobs.sms.get;

public class SMSStuffGotten {
    private Object smsInfo;
    private boolean cache;

    public SMSStuffGotten(Object smsInfo, boolean cache) {
        this.smsInfo = smsInfo;
        this.cache = cache;
    }

    public Object getSmsInfo() {
        return smsInfo;
    }

    public boolean isCache() {
        return cache;
    }
}
