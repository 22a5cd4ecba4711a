/*
 * List of Entity adding name lookup: get returns the first entity in list order whose name equals
 * the argument, else null, and exists tests for a match; a null name throws.
 */
package com.fenvolia.assistant.entities;

import java.util.ArrayList;
import java.util.Collection;

public class Entities extends ArrayList<Entity> {
    public Entities(Collection<? extends Entity> entities) {
        super(entities);
    }

    public Entities() {
        super();
    }

    public Entities(Entity entity) {
        add(entity);
    }

    public boolean exists(String entityName) {
        return get(entityName)!=null;
    }

    public Entity get(String entityName) {
        for (Entity entity : this) {
            if (entityName.equals(entity.getName())) return entity;
        }
        return null;
    }
}
