/*
 * Holds a user account and a user name, each with a getter and a setter that returns this so both
 * can be set in one chained expression.
 */
package com.fenvolia.gcm.messaging;

public class GCMShareRequest extends GCM {
    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public GCMShareRequest setUserAccount(String userAccount) {
        this.userAccount = userAccount;
        return this;
    }

    public GCMShareRequest setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    private String userAccount;
    private String userName;

}
