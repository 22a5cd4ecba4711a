package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * The user signed in with a Google account.
 */
public class SignInEvent {
    private final String account;
    private final String name;

    public SignInEvent(GoogleSignInAccount googleSignInAccount) {
        this.account = googleSignInAccount.getEmail();
        this.name = googleSignInAccount.getDisplayName();
    }

    /**
     * The account's e-mail address.
     */
    public String getAccount() {
        return account;
    }

    /**
     * The name the user goes by on the account.
     */
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getUserName() {
        return name;
    }
}
