package com.fenvolia.common8.db.autodb;

/**
 * Base of the classes AutoDB stores: their id column.
 */
public abstract class AutoDbEntity {
    @AutoDbColumn(IsId = true, AutoGenerateId = true)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
