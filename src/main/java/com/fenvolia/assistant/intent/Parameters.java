/*
 * An ArrayList of Parameter objects with lookup by name and a get-or-add helper.
 */
package com.fenvolia.assistant.intent;

import java.util.ArrayList;
import java.util.Collection;

public class Parameters extends ArrayList<Parameter> {
    public Parameters() {
        super();
    }

    public Parameters(Collection<? extends Parameter> c) {
        super(c);
    }

    /**
     * The name must be non-null because equals is called on it. Stored names are compared as held,
     * already normalized by setName.
     */
    public Parameter get(String name) {
        for (Parameter p : this) {
            if (name.equals(p.getName())) return p;
        }
        return null;
    }

    public Parameter getAndCreateIfNotExists(String name) {
        // Normalizing the name through a throwaway Parameter makes the lookup match the fixName
        // form used for stored names. A missing parameter is created, appended and returned.
        Parameter parameter = get(new Parameter().setName(name).getName());
        if (parameter == null) {
            parameter = new Parameter().setName(name);
            add(parameter);
            return parameter;
        }
        return parameter;
    }

}
