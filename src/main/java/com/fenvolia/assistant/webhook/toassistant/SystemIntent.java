/*
 * Mutable pair of an intent name and its JSON data; ResponseToAssistant.setMessages stores one
 * produced by V2Kt.convertToSystemIntent. The constructor takes the intent first, then the data,
 * and the no-argument form leaves both null.
 */
package com.fenvolia.assistant.webhook.toassistant;

import com.fasterxml.jackson.databind.JsonNode;

public final class SystemIntent {
    private JsonNode data;
    private String intent;

    public final JsonNode getData() {
        return this.data;
    }

    public final String getIntent() {
        return this.intent;
    }

    public final void setData(JsonNode data) {
        this.data = data;
    }

    public final void setIntent(String intent) {
        this.intent = intent;
    }

    public SystemIntent(String intent, JsonNode data) {
        this.intent = intent;
        this.data = data;
    }

    public SystemIntent() {
        this((String) null, (JsonNode) null);
    }
}
