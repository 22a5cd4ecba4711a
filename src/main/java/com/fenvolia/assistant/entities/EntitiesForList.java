/*
 * Typed ArrayList of EntityForList with no added behavior.
 */
package com.fenvolia.assistant.entities;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class EntitiesForList extends ArrayList<EntityForList> {
}
