/*
 * Lazily created singleton helper for the UniquePush table. It gives AutoDB the entity class plus
 * factories for empty rows and UniquePushes lists.
 */
package com.fenvolia.join.push.unique;

import com.fenvolia.common8.db.autodb.AutoDB;

public class UniquePushDB extends AutoDB<UniquePush,UniquePushes> {
    private static UniquePushDB instance;

    public UniquePushDB() {
        super(UniquePush.class);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized UniquePushDB getHelper() {
        if (instance == null) {
            instance = new UniquePushDB();
        }
        return instance;
    }


    @Override
    protected UniquePush getEmptyItem() {
        return new UniquePush();
    }

    @Override
    protected UniquePushes getEmptyItems() {
        return new UniquePushes();
    }
}
