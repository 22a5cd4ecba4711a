/*
 * Read-only holder for a channel's number, call signs and URI; with no setters or constructor,
 * only reflection or this class's own code can fill the fields.
 */
package com.fenvolia.assistant.amazon.control.implementations.data;

public class Channel {

    private String affiliateCallSign;
    private String callSign;
    private String number;
    private String uri;

    public String getAffiliateCallSign() {
        return affiliateCallSign;
    }

    public String getCallSign() {
        return callSign;
    }

    public String getNumber() {
        return number;
    }

    public String getUri() {
        return uri;
    }
}
