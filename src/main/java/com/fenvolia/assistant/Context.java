package com.fenvolia.assistant;

/**
 * A conversation context: its name, how many turns it lives and the parameters it carries.
 */
public class Context {
    private String name;
    private int lifespan;
    private ResultParameters parameters;

    public String getName() {
        return name;
    }
}
