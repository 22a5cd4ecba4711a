package youtube;

import android.accounts.Account;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

/**
 * Gets an OAuth token for the YouTube scopes of the user's Google account (for uploading screen
 * captures). Blocks: call it off the main thread.
 */
public abstract class YouTubeAuthorizer {

    public static AuthorizationResult authorize(String accountName, String[] scopes) {
        if (Util.isEmpty(accountName)) {
            return new AuthorizationResult(new ActionFireResult("No Google account to authorize"), null);
        }
        String scope = "oauth2:" + Util.join(scopes, " ");
        try {
            GoogleAuthUtil.getToken(App.getContext(), new Account(accountName, "com.google"), scope);
            return new AuthorizationResult(new ActionFireResult(), null);
        } catch (UserRecoverableAuthException e) {
            return new AuthorizationResult(new ActionFireResult(e), e.getIntent());
        } catch (GoogleAuthException | IOException e) {
            return new AuthorizationResult(new ActionFireResult(e), null);
        }
    }
}
