package com.fenvolia.assistant.webhook;

/**
 * The assistant user of a request; accessToken is the token from account linking.
 */
public class User {
    private String userId;
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
