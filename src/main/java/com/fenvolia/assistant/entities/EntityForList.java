package com.fenvolia.assistant.entities;

/**
 * An entity as the agent's entity list gives it: id, name, entry count and a preview of the
 * entries.
 */
public class EntityForList {
    private String id;
    private String name;
    private int count;
    private String preview;
}
