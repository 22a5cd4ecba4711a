package com.fenvolia.assistant.webhook.toassistant;

/**
 * An image shown in a card or list item, given by its URL.
 */
public class Image {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
