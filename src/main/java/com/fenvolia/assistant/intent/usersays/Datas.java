/*
 * List of Data entries that can be looked up by alias.
 */
package com.fenvolia.assistant.intent.usersays;

import java.util.ArrayList;
import java.util.Collection;

public class Datas extends ArrayList<Data> {
    public Datas() {
    }

    /**
     * Linear scan that returns the first entry whose alias equals name, so with duplicate aliases
     * the earlier entry wins; returns null when none matches.
     */
    public Data get(String name) {
        for (Data data : this) {
            if (name.equals(data.getAlias())) return data;
        }
        return null;
    }

    /**
     * A missing alias is appended as a new entry, which is returned.
     */
    public Data getAndCreateIfNotExists(String name) {
        Data dataFound = get(name);
        if (dataFound == null) {
            Data data = new Data().setAlias(name);
            add(data);
            return data;
        } else {
            return dataFound;
        }
    }

    public Datas(Collection<? extends Data> collection) {
        super(collection);
    }
}
