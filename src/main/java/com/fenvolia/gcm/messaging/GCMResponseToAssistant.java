/*
 * Wraps one ResponseToAssistant. The field is public, so it can be set by the one-argument
 * constructor, by the setter or directly. The no-argument constructor leaves it null.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.assistant.webhook.toassistant.ResponseToAssistant;

public class GCMResponseToAssistant extends GCM {
    public GCMResponseToAssistant() {
    }

    public ResponseToAssistant getResponseToAssistant() {
        return responseToAssistant;
    }

    public void setResponseToAssistant(ResponseToAssistant responseToAssistant) {
        this.responseToAssistant = responseToAssistant;
    }

    public GCMResponseToAssistant(ResponseToAssistant responseToAssistant) {
        this.responseToAssistant = responseToAssistant;
    }

    public ResponseToAssistant responseToAssistant;
}
