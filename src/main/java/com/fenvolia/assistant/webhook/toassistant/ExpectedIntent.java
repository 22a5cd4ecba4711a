package com.fenvolia.assistant.webhook.toassistant;

/**
 * The intent the assistant should expect next (for example "actions.intent.OPTION") with the
 * data it needs, such as the options to choose from.
 */
public class ExpectedIntent {
    private String intent;
    private InputValueData inputValueData;
}
