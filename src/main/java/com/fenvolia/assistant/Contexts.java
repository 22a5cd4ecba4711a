package com.fenvolia.assistant;

import java.util.ArrayList;
import java.util.Collection;

public class Contexts extends ArrayList<Context> {
    public Contexts() {
    }

    public Contexts(int i) {
        super(i);
    }

    public Contexts(Collection<? extends Context> collection) {
        super(collection);
    }

    /**
     * First match wins, and a null name throws NullPointerException.
     */
    public Context get(String name) {
        for (Context context : this) {
            if (name.equals(context.getName())) {
                return context;
            }
        }
        return null;
    }

    public Context remove(String contextName) {
        int indexToRemove=0;
        for (Context context:this)    {
            if (contextName.equals(context.getName())){
                // Returning right after the removal keeps the for-each loop from throwing
                // ConcurrentModificationException. Only the first match is removed.
                remove(indexToRemove);
                return context;
            }
            indexToRemove++;
        }
        return null;
    }

    /**
     * Appends even when nothing was removed, and always returns true.
     */
    public boolean replace(Context context, String contextName) {
        remove(contextName);
        return add(context);
    }
}
