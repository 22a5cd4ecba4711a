package com.fenvolia.retrofit.auth.google.startactivityforresult;

import com.fenvolia.retrofit.annotation.AuthorizationGoogle;
import com.google.android.gms.common.api.Scope;

/**
 * How to sign in with Google: the scopes to grant and, when signing out, whether to also revoke
 * the access granted before.
 */
public class ArgsGoogleAuth {
    private final String[] scopes;
    private boolean revokeAccess;
    private boolean signOut = true;

    public ArgsGoogleAuth(String... scopes) {
        this.scopes = scopes == null ? new String[0] : scopes;
    }

    /**
     * The scopes that the API interface's AuthorizationGoogle annotation names; none without it.
     */
    public static ArgsGoogleAuth getFromAPI(Class<?> api) {
        AuthorizationGoogle authorization = api.getAnnotation(AuthorizationGoogle.class);
        return new ArgsGoogleAuth(authorization == null ? new String[0] : authorization.Scopes());
    }

    public String[] getScopes() {
        return scopes;
    }

    public Scope[] getScopesForSignIn() {
        Scope[] result = new Scope[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            result[i] = new Scope(scopes[i]);
        }
        return result;
    }

    public boolean isRevokeAccess() {
        return revokeAccess;
    }

    public ArgsGoogleAuth setRevokeAccess(boolean revokeAccess) {
        this.revokeAccess = revokeAccess;
        return this;
    }

    public boolean isSignOut() {
        return signOut;
    }

    public ArgsGoogleAuth setSignOut(boolean signOut) {
        this.signOut = signOut;
        return this;
    }
}
