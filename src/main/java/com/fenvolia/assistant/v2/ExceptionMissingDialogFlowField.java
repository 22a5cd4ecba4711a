package com.fenvolia.assistant.v2;

/**
 * Thrown when something needed to talk to Dialogflow (such as the client) is missing; the message
 * names the missing field.
 */
public class ExceptionMissingDialogFlowField extends RuntimeException {
    public ExceptionMissingDialogFlowField(String field) {
        super("Missing Dialogflow field: " + field);
    }
}
