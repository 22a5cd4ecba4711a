/*
 * An ArrayList of ExtenderArgs whose Object-typed contains, indexOf, lastIndexOf and remove reject
 * any argument that is not an ExtenderArgs, then pass the rest to typed helpers that call the
 * ArrayList versions.
 */
package com.fenvolia.common8;

import java.util.ArrayList;

public final class ExtenderArgsList extends ArrayList<ExtenderArgs> {
    public boolean containsArgs(ExtenderArgs extenderArgs) {
        return super.contains((Object) extenderArgs);
    }

    public int getCount() {
        return super.size();
    }

    @Override
    public final boolean contains(Object obj) {
        // instanceof is false for null, so contains(null) answers false without a search even if
        // the list holds a null element.
        if (!(obj instanceof ExtenderArgs)) {
            return false;
        }
        return containsArgs((ExtenderArgs) obj);
    }

    public int indexOfArgs(ExtenderArgs extenderArgs) {
        return super.indexOf((Object) extenderArgs);
    }

    public int lastIndexOfArgs(ExtenderArgs extenderArgs) {
        return super.lastIndexOf((Object) extenderArgs);
    }

    public boolean removeArgs(ExtenderArgs extenderArgs) {
        return super.remove((Object) extenderArgs);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof ExtenderArgs)) {
            // Foreign types and null give -1, the same value ArrayList uses for not found.
            return -1;
        }
        return indexOfArgs((ExtenderArgs) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ExtenderArgs)) {
            return -1;
        }
        return lastIndexOfArgs((ExtenderArgs) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof ExtenderArgs)) {
            return false;
        }
        return removeArgs((ExtenderArgs) obj);
    }

    @Override
    public final int size() {
        // getCount calls super.size, so routing size through it returns the real count without
        // recursing.
        return getCount();
    }
}
