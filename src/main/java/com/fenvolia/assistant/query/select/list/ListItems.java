/*
 * An ArrayList of ListItem with no added behaviour; its constructors pass a capacity or a source
 * collection straight to ArrayList.
 */
package com.fenvolia.assistant.query.select.list;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unused")
public class ListItems extends ArrayList<ListItem> {
    public ListItems(int initialCapacity) {
        super(initialCapacity);
    }

    public ListItems() {
    }

    public ListItems(Collection<? extends ListItem> c) {
        super(c);
    }
}
