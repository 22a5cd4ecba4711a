/*
 * Holds a carousel's ListItems; getItems creates and keeps an empty list on first read, so it
 * never returns null.
 */
package com.fenvolia.assistant.webhook.toassistant;

import com.fenvolia.assistant.query.select.list.ListItems;

public class CarouselSelect {
    private ListItems items;

    public ListItems getItems() {
        if (items == null)
            items = new ListItems();
        return items;
    }

    public void setItems(ListItems items) {
        this.items = items;
    }
}
