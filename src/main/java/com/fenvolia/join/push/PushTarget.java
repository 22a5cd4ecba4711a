/*
 * Holds a registration id along with extra registration data, the address a sender delivers to.
 */
package com.fenvolia.join.push;

public class PushTarget {
    private String regId;
    private String regIdData;

    public PushTarget(String regId, String regIdData) {
        setValues(regId, regIdData);
    }

    public String getRegId() {
        return regId;
    }

    /**
     * Protected so that subclasses can replace both values together.
     */
    protected void setValues(String regId, String regIdData) {
        this.regId = regId;
        this.regIdData = regIdData;
    }

    public PushTarget(String regId) {
        this(regId, null);
    }
}
