/*
 * Returns a new, empty android.app.Person.Builder on each call.
 */
package com.fenvolia.common8;

import android.app.Person;

public abstract class PersonBuilderFactory {
    public static Person.Builder createPersonBuilder() {
        return new Person.Builder();
    }
}
