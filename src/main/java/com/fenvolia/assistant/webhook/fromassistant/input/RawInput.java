package com.fenvolia.assistant.webhook.fromassistant.input;

/**
 * What the user said or typed, as received.
 */
public class RawInput {
    private String inputType;
    private String query;

    public String getQuery() {
        return query;
    }
}
