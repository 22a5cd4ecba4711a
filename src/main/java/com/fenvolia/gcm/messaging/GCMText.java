package com.fenvolia.gcm.messaging;

/**
 * A plain text message.
 */
public class GCMText extends GCM {
    private String text;

    public GCMText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public GCMText setText(String text) {
        this.text = text;
        return this;
    }
}
