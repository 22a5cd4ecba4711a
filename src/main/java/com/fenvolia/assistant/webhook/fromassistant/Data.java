package com.fenvolia.assistant.webhook.fromassistant;

import com.fenvolia.assistant.webhook.User;
import com.fenvolia.assistant.webhook.fromassistant.input.Inputs;

/**
 * Payload of the platform request: the user and what they said or picked. Either may be null.
 */
public class Data {
    private User user;
    private Inputs inputs;

    public Inputs getInputs() {
        return inputs;
    }

    public User getUser() {
        return user;
    }
}
