/*
 * Holds one phone call record: state, number, name, start and end. These are set only by the
 * constructor and have no getters here. Only senderId has a getter and a setter, which returns
 * this so it can chain after construction.
 */
package com.fenvolia.gcm.messaging;

public class GCMPhoneCall extends GCM {
    private String senderId;
    private int state;
    private String number;
    private String name;
    private Long start;
    private Long end;

    public GCMPhoneCall(int state, String number, String name, Long start, Long end) {
        this.state = state;
        this.number = number;
        this.start = start;
        this.end = end;
        this.name = name;
    }

    public String getSenderId() {
        return senderId;
    }

    public GCMPhoneCall setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }
}
