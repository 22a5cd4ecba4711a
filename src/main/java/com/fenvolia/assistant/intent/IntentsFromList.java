/*
 * An ArrayList of IntentFromList entries; the int constructor only presizes capacity, so the list
 * still starts empty.
 */
package com.fenvolia.assistant.intent;

import java.util.ArrayList;
import java.util.Collection;

public class IntentsFromList extends ArrayList<IntentFromList> {

    public IntentsFromList(int size) {
        super(size);
    }

    public IntentsFromList() {
        super();
    }

    public IntentsFromList(Collection<? extends IntentFromList> c) {
        super(c);
    }
}
