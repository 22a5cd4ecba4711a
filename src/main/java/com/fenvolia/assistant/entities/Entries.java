/*
 * Typed ArrayList of Entry, built empty or as a copy of a collection.
 */
package com.fenvolia.assistant.entities;

import java.util.ArrayList;
import java.util.Collection;

public class Entries extends ArrayList<Entry> {
    public Entries(Collection<? extends Entry> c) {
        super(c);
    }

    public Entries() {
        super();
    }
}
