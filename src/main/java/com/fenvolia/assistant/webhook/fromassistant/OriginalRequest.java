package com.fenvolia.assistant.webhook.fromassistant;

/**
 * The platform request that a v1 fulfillment request was made from; data may be null.
 */
public class OriginalRequest {
    private String source;
    private Data data;

    public Data getData() {
        return data;
    }
}
