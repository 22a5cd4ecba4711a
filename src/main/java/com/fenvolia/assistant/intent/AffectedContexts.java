/*
 * An ArrayList of AffectedContext entries with an added lookup by exact name.
 */
package com.fenvolia.assistant.intent;

import java.util.ArrayList;
import java.util.Collection;

public class AffectedContexts extends ArrayList<AffectedContext> {

    public AffectedContexts() {
        super();
    }

    public AffectedContexts(Collection<? extends AffectedContext> c) {
        super(c);
    }

    /**
     * Returns the first entry whose name equals the argument. A null, empty or unmatched name
     * gives null, and every scanned entry is expected to have a non-null name.
     */
    public AffectedContext get(String name) {
        if (name == null || "".equals(name)) return null;

        for (AffectedContext affectedContext : this) {
            if (affectedContext.getName().equals(name)) return affectedContext;
        }
        return null;
    }
}
