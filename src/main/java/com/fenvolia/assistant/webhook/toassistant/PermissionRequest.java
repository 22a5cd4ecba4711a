package com.fenvolia.assistant.webhook.toassistant;

/**
 * Asks the user for permissions; optContext is the reason read out before the question.
 */
public class PermissionRequest {
    private String optContext;
    private String[] permissions;
}
