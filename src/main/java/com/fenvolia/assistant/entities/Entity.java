package com.fenvolia.assistant.entities;

/**
 * An entity type of the agent: its name and the entries (values with synonyms) it matches.
 */
public class Entity {
    private String id;
    private String name;
    private Entries entries;

    public String getName() {
        return name;
    }
}
