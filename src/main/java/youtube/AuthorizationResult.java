package youtube;

import android.content.Intent;

import com.fenvolia.common.tasker.ActionFireResult;

/**
 * The outcome of asking for access to the user's YouTube account: the result, and when the user
 * still has to allow the access, the intent of the screen where they do.
 */
public class AuthorizationResult {
    public final ActionFireResult result;
    public final Intent intent;

    public AuthorizationResult(ActionFireResult result, Intent intent) {
        this.result = result;
        this.intent = intent;
    }
}
