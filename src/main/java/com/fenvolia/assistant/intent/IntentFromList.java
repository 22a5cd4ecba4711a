package com.fenvolia.assistant.intent;

/**
 * An intent as the agent's intent list gives it: id, name, the contexts it needs, its events and
 * priority, and whether it is a fallback intent.
 */
public class IntentFromList {
    private String id;
    private String name;
    private String[] contextIn;
    private Events events;
    private long priority;
    private boolean fallbackIntent;
}
