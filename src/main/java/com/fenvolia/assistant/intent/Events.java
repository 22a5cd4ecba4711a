/*
 * An ArrayList of Event entries whose two constructors pass straight to ArrayList.
 */
package com.fenvolia.assistant.intent;

import java.util.ArrayList;
import java.util.Collection;

public class Events extends ArrayList<Event> {

    public Events() {
        super();
    }

    public Events(Collection<? extends Event> c) {
        super(c);
    }
}
