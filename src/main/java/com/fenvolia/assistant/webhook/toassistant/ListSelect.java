package com.fenvolia.assistant.webhook.toassistant;

import com.fenvolia.assistant.query.select.list.ListItems;

/**
 * A titled list of options for the user to pick one.
 */
public class ListSelect {
    private String title;
    private ListItems items;
}
