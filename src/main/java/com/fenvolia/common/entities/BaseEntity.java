/*
 * Base for Gson-serialized entities whose identity is their id: equals and hashCode compare only
 * getId(). The attached Control is transient, so Gson skips it.
 */
package com.fenvolia.common.entities;

import com.google.gson.annotations.SerializedName;
import com.fenvolia.common.control.Control;

import java.util.ArrayList;
import java.util.UUID;

public abstract class BaseEntity<TArrayList extends ArrayList<TItem>, TItem extends BaseEntity<TArrayList, TItem, TControl>, TControl extends Control> {

    @SerializedName("id")
    protected String entityId;
    protected boolean isIdGenerated() {
        return true;
    }

    public Object getKey() {
        return getId();
    }

    @SerializedName("name")
    private String entityName;
    private transient Control control;

    public Control getControl() {
        return control;
    }

    /**
     * Assigns a random UUID on first read when no id was loaded and the subclass allows
     * generation. This means calling equals or hashCode also gives the entity its id.
     */
    public String getId() {
        if (entityId == null && isIdGenerated())
            entityId = UUID.randomUUID().toString();
        return entityId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseEntity))
            return false;
        TItem item = (TItem) obj;
        return item.getId().equals(getId());
    }

    public String getName() {
        return entityName;
    }

    public void setControl(Control control) {
        this.control = control;
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }
}
