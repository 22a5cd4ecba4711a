package replacement.playservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * Stand-in for Google sign-in at the Play services boundary (no Play services app here): signing out and revoking
 * succeed at once, and the sign-in screen (the intent of getSignInIntent) answers with the account that the setting
 * `signinaccount` (default preferences) names, or is cancelled when none is set. The server auth code it gives is
 * what the backend replacement's authorize call takes.
 */
@Implements(GoogleSignInClient.class)
public class ShadowGoogleSignInClient {
    public static final String SETTING_ACCOUNT = "signinaccount";

    @Implementation
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    @Implementation
    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }

    /** Whether an intent that the app started is the sign-in screen. */
    public static boolean isSignIn(Intent intent) {
        return "com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(intent.getAction());
    }

    /** The sign-in screen's result code for the account of the setting. */
    public static int resultCode(Context context) {
        return account(context) == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
    }

    /** The sign-in screen's answer, as Play services gives it back, for the account of the setting. */
    public static Intent answer(Context context) throws JSONException {
        String email = account(context);
        if (email == null) return null;
        JSONObject json = new JSONObject()
                .put("id", Integer.toHexString(email.hashCode()))
                .put("email", email)
                .put("displayName", email.replaceFirst("@.*", ""))
                .put("serverAuthCode", UUID.randomUUID().toString())
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", email)
                .put("grantedScopes", new JSONArray().put("email").put("https://www.googleapis.com/auth/drive.appfolder")
                        .put("https://www.googleapis.com/auth/drive.file"));
        return new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zab(json.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static String account(Context context) {
        String account = PreferenceManager.getDefaultSharedPreferences(context).getString(SETTING_ACCOUNT, null);
        return account == null || account.isEmpty() ? null : account;
    }
}
