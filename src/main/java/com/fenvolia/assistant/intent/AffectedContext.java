/*
 * Holds a named context and its lifespan count; both setters return this so the fields can be set
 * in one chained expression.
 */
package com.fenvolia.assistant.intent;

public class AffectedContext {
    private int lifespan;
    private String name;

    public int getLifespan() {
        return lifespan;
    }

    public String getName() {
        return name;
    }

    public AffectedContext setLifespan(int lifespan) {
        this.lifespan = lifespan;
        return this;
    }

    public AffectedContext setName(String name) {
        this.name = name;
        return this;
    }
}
