package com.fenvolia.assistant.amazon.control;

/**
 * Authorization of a directive: a bearer token from account linking.
 */
public class Scope {
    private String type;
    private String token;

    public String getToken() {
        return token;
    }
}
