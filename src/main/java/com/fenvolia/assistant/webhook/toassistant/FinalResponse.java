/*
 * Wraps a RichResponse; getRichResponse creates and keeps an empty one on first read, so it never
 * returns null.
 */
package com.fenvolia.assistant.webhook.toassistant;

public class FinalResponse {
    private RichResponse richResponse;

    public RichResponse getRichResponse() {
        if (richResponse == null)
            richResponse = new RichResponse();
        return richResponse;
    }

    public void setRichResponse(RichResponse richResponse) {
        this.richResponse = richResponse;
    }
}
