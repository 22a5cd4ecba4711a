/*
 * One expected input: the prompt to show and the intents that may answer it.
 */
package com.fenvolia.assistant.webhook.toassistant;

@SuppressWarnings("WeakerAccess")
public class ExpectedInput {
    private InputPrompt inputPrompt;

    private ExpectedIntent possibleIntents;

    /**
     * Creates and keeps an empty InputPrompt so callers can write into the prompt directly;
     * possibleIntents has no such default and stays null until set.
     */
    public InputPrompt getInputPrompt() {
        if (inputPrompt == null)
            inputPrompt = new InputPrompt();
        return inputPrompt;
    }

    public ExpectedIntent getPossibleIntents() {
        return possibleIntents;
    }

    public void setInputPrompt(InputPrompt inputPrompt) {
        this.inputPrompt = inputPrompt;
    }

    public void setPossibleIntents(ExpectedIntent possibleIntents) {
        this.possibleIntents = possibleIntents;
    }
}
