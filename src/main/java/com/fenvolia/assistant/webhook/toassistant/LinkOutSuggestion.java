package com.fenvolia.assistant.webhook.toassistant;

/**
 * A chip that leaves the conversation for a URL; destinationName is the text shown on it.
 */
public class LinkOutSuggestion {
    private String destinationName;
    private String url;

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
