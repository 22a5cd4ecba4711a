package com.fenvolia.assistant.webhook.toassistant;

import json.FulfillmentMessage;

public final class SystemIntent {
    private FulfillmentMessage data;
    private String intent;

    public final FulfillmentMessage getData() {
        return this.data;
    }

    public final String getIntent() {
        return this.intent;
    }

    public final void setData(FulfillmentMessage data) {
        this.data = data;
    }

    public final void setIntent(String intent) {
        this.intent = intent;
    }

    /**
     * Takes intent first, then data; the no-arg constructor leaves both null.
     */
    public SystemIntent(String intent, FulfillmentMessage data) {
        this.intent = intent;
        this.data = data;
    }

    public SystemIntent() {
        this((String) null, (FulfillmentMessage) null);
    }
}
