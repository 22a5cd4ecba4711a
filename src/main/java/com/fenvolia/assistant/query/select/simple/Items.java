/*
 * A plain ArrayList of Item with no added members.
 */
package com.fenvolia.assistant.query.select.simple;

import com.fenvolia.assistant.query.select.Item;

import java.util.ArrayList;

public class Items extends ArrayList<Item> {
}
