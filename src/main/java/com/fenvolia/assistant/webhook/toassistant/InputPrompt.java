package com.fenvolia.assistant.webhook.toassistant;

@SuppressWarnings("WeakerAccess")
public class InputPrompt {
    private RichResponse richInitialPrompt;

    /**
     * Never returns null; creates and keeps an empty RichResponse when none is set.
     */
    public RichResponse getRichInitialPrompt() {
        if (richInitialPrompt == null)
            richInitialPrompt = new RichResponse();
        return richInitialPrompt;
    }

    public void setRichInitialPrompt(RichResponse richInitialPrompt) {
        this.richInitialPrompt = richInitialPrompt;
    }
}
