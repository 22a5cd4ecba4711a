package com.fenvolia.assistant.webhook.toassistant;

import com.fenvolia.assistant.query.select.simple.Items;

/**
 * Options picked by voice only, each an option key and title.
 */
public class SimpleSelect {
    private Items items;
}
