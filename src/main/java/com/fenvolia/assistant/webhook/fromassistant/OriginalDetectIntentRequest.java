/*
 * Immutable wrapper around a Data payload; the no-argument constructor leaves the payload null, so
 * readers must check it.
 */
package com.fenvolia.assistant.webhook.fromassistant;

public final class OriginalDetectIntentRequest {
    private final Data payload;

    public final Data getPayload() {
        return this.payload;
    }

    public OriginalDetectIntentRequest(Data payload) { this.payload = payload; }

    public OriginalDetectIntentRequest() {
        this(null);
    }
}
