package com.fenvolia.join.sms.peopleapi;

import android.accounts.Account;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the signed-in account's contacts from the Google People API (people/me/connections) to
 * get the contact photos the phone's own contact list lacks.
 */
public class CommunicatorPeopleApi {
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/contacts.readonly";
    private static final String URL_CONNECTIONS = "https://people.googleapis.com/v1/people/me/connections";
    /** A setting that names another server in place of the People API's root, e.g. one on this machine. */
    public static final String SETTING_BASE_URL = "peopleapiurl";
    private static final String PERSON_FIELDS = "names,photos,phoneNumbers";
    private static final int PAGE_SIZE = 1000;

    private final OkHttpClient client = new OkHttpClient();

    private Account getAccount() throws GoogleAuthException {
        String accountName = BackendClient.getAccountName();
        if (Util.isEmpty(accountName))
            throw new GoogleAuthException("No Google account set");
        return new Account(accountName, "com.google");
    }

    private String getToken() throws IOException, GoogleAuthException {
        return GoogleAuthUtil.getToken(Join.getInstance(), getAccount(), SCOPE);
    }

    /**
     * Asks for a token with the contacts scope. When the user has not granted it yet this throws
     * UserRecoverableAuthException, whose intent asks the user for it.
     */
    public void checkPermissions() throws UserRecoverableAuthException, IOException, GoogleAuthException {
        getToken();
    }

    /**
     * All pages of the connections list merged into one result.
     */
    public PeopleApiResult getAllContacts() throws IOException, GoogleAuthException {
        String token = getToken();
        PeopleApiResult all = null;
        String pageToken = null;
        do {
            PeopleApiResult page = getPage(token, pageToken);
            if (all == null)
                all = page;
            else
                all.getConnections().addAll(page.getConnections());
            pageToken = page.getNextPageToken();
        } while (Util.isNotEmpty(pageToken));
        return all;
    }

    private PeopleApiResult getPage(String token, String pageToken) throws IOException {
        String baseUrl = SharedPrefs.getString2(Join.getInstance(), SETTING_BASE_URL);
        HttpUrl.Builder url = HttpUrl.get(baseUrl == null ? URL_CONNECTIONS : URL_CONNECTIONS.replace("https://people.googleapis.com/", baseUrl)).newBuilder()
                .addQueryParameter("personFields", PERSON_FIELDS)
                .addQueryParameter("pageSize", Integer.toString(PAGE_SIZE));
        if (pageToken != null)
            url.addQueryParameter("pageToken", pageToken);
        Request request = new Request.Builder()
                .url(url.build())
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String json = body != null ? body.string() : null;
            if (!response.isSuccessful()) {
                if (response.code() == 401)
                    GoogleAuthUtil.clearToken(Join.getInstance(), token);
                throw new IOException("People API error " + response.code() + ": " + json);
            }
            PeopleApiResult result = JsonUtils.getGson().fromJson(json, PeopleApiResult.class);
            return result != null ? result : new PeopleApiResult();
        } catch (GoogleAuthException e) {
            throw new IOException(e);
        }
    }

    /**
     * null when the contacts can't be read (no permission, no network, ...); the error is logged.
     */
    public static PeopleApiResult getAllContactsOrNull() {
        try {
            return new CommunicatorPeopleApi().getAllContacts();
        } catch (IOException | GoogleAuthException | RuntimeException e) {
            Util.logException(e);
            return null;
        }
    }
}
