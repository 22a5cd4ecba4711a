package com.fenvolia.assistant.query;

/**
 * The answer part of a result: the speech text and the rich messages.
 */
public class Fulfillment {
    private String speech;
    private Messages messages;

    public Messages getMessages() {
        return messages;
    }

    public String getSpeech() {
        return speech;
    }
}
