package com.fenvolia.assistant.webhook.toassistant;

/**
 * What a button does when tapped: open this URL.
 */
public class OpenUrlAction {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
