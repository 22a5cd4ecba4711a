package replacement.playservices;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import replacement.Replacements;

/**
 * Stand-in at the Play services boundary (no Play services app here): an account's OAuth token comes from the
 * backend replacement's token endpoint instead of Google's account manager.
 */
@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {
    @Implementation
    public static String getToken(Context context, Account account, String scope) throws IOException {
        URL url = new URL(Replacements.backend().getUrl() + "oauth2/token?account=" + URLEncoder.encode(account.name, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("access_token").getAsString();
        }
    }

    @Implementation
    public static String getToken(Context context, String accountName, String scope) throws IOException {
        return getToken(context, new Account(accountName, "com.google"), scope);
    }
}
