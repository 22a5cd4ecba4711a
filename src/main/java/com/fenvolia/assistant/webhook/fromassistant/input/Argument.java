package com.fenvolia.assistant.webhook.fromassistant.input;

/**
 * A named input argument; textValue holds the picked option key or the text said.
 */
public class Argument {
    private String name;
    private String textValue;

    public String getTextValue() {
        return textValue;
    }
}
