package com.fenvolia.assistant.intent;

/**
 * An event that triggers an intent, by name.
 */
public class Event {
    private String name;
}
