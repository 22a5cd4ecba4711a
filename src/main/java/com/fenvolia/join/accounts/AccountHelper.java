package com.fenvolia.join.accounts;

import app.backend.BackendClient;

/**
 * The Google account the app is signed in with (the name BackendClient saved), used for Drive
 * tokens and to tell the user's own account from others.
 */
public abstract class AccountHelper {
    public static String getAccount() {
        return BackendClient.getAccountName();
    }
}
