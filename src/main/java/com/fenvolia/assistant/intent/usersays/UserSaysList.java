/*
 * List of UserSays entries, with constructors for an empty list or a copy of a collection.
 */
package com.fenvolia.assistant.intent.usersays;

import java.util.ArrayList;
import java.util.Collection;

public class UserSaysList extends ArrayList<UserSays> {
    public UserSaysList() {
    }

    public UserSaysList(Collection<? extends UserSays> collection) {
        super(collection);
    }
}
