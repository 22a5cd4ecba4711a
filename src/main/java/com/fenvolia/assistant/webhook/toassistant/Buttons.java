/*
 * ArrayList of Button whose constructors pass an empty start, an initial capacity or a source
 * collection straight to ArrayList.
 */
package com.fenvolia.assistant.webhook.toassistant;

import java.util.ArrayList;
import java.util.Collection;

public class Buttons extends ArrayList<Button> {
    public Buttons() {
        super();
    }

    public Buttons(int initialCapacity) {
        super(initialCapacity);
    }

    public Buttons(Collection<? extends Button> c) {
        super(c);
    }
}
