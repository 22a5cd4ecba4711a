/*
 * An empty class that declares no fields or methods of its own.
 */
package com.fenvolia.assistant.webhook.toassistant;

public class StructuredResponse {
}
