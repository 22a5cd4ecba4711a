/*
 * Message carrying a clipboard text; the setter returns this so calls can be chained.
 */
package com.fenvolia.gcm.messaging;

public class GCMAutoClipboard extends GCM {
    private String text;

    public GCMAutoClipboard setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return this.text;
    }
}
