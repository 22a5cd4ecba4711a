/*
 * One entry of a request's inputs: an intent name plus lists of arguments and raw inputs.
 */
package com.fenvolia.assistant.webhook.fromassistant.input;

public class Input {
    private Arguments arguments;
    private String intent;
    private RawInputs rawInputs;

    /**
     * Creates an empty list on first read and keeps it, so Inputs can call size() without a null
     * check; intent has no such default and may be null.
     */
    public Arguments getArguments() {
        if (arguments == null)
            arguments = new Arguments();
        return arguments;
    }

    public String getIntent() {
        return intent;
    }

    public RawInputs getRawInputs() {
        if (rawInputs == null)
            rawInputs = new RawInputs();
        return rawInputs;
    }

    public void setArguments(Arguments arguments) {
        this.arguments = arguments;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setRawInputs(RawInputs rawInputs) {
        this.rawInputs = rawInputs;
    }
}
