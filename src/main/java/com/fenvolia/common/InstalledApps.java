/*
 * A list of LabelItem entries with lookups that return the first match in list order, or null when
 * nothing matches: by exact alias, by alias under Util.matchesName, by exact package name, or by
 * groups of package-name fragments.
 */
package com.fenvolia.common;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class InstalledApps extends ArrayList<LabelItem> {

    public InstalledApps(Collection<? extends LabelItem> c) {
        super(c);
    }
    public InstalledApps(int initialCapacity) {
        super(initialCapacity);
    }
    public InstalledApps() {
        super();
    }

	private static final long serialVersionUID = -4534275457447407103L;

    public LabelItem getByName(String alias) {
        for (LabelItem item: this) {
            if (item.getAlias().equals(alias)) {
                return item;
            }
        }
        return null;
    }

    public LabelItem getByNamePermissive(final String alias) {
        final App context = App.getInstance();
        return (LabelItem) Predicates.findFirst(context, this, item -> Util.matchesName(context, ((LabelItem) item).getAlias(), alias));
    }

    public LabelItem getByPackage(String name) {
        for (LabelItem item: this) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * A group matches a name containing all its fragments, and any group may match: for
     * {"google","maps"},{"waze"} the first item holding both google and maps, or holding waze, is
     * returned. Items form the outer loop, so list order beats group order, and an empty group
     * matches the first item.
     */
    public LabelItem getByPartialPackage(String[]... terms) {
        for (LabelItem item : this) {
            for (String[] partialPackages : terms) {
                boolean found = true;
                for (String partialPackage : partialPackages) {
                    if (!item.getName().contains(partialPackage)) {
                        found = false;
                        break;
                    }
                }
                if(found)
                {
                    return item;
                }
            }
        }
        return null;
    }
}
