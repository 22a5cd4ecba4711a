package com.fenvolia.gcm.messaging.push;

/**
 * Where a message goes: the registration id, and the data the device registered with it.
 */
public class PushReceiver {
    private final String regId;
    private final String regIdData;

    public PushReceiver(String regId, String regIdData) {
        this.regId = regId;
        this.regIdData = regIdData;
    }

    public String getRegId() {
        return regId;
    }
}
