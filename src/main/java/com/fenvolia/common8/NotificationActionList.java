/*
 * An ArrayList of NotificationActionItem whose Object-typed contains, indexOf, lastIndexOf and
 * remove reject any argument that is not a NotificationActionItem, then pass the rest to typed
 * helpers that call the ArrayList versions.
 */
package com.fenvolia.common8;

import java.util.ArrayList;

public final class NotificationActionList extends ArrayList<NotificationActionItem> {
    public boolean containsAction(NotificationActionItem notificationActionItem) {
        return super.contains((Object) notificationActionItem);
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final boolean contains(Object obj) {
        // instanceof is false for null, so contains(null) answers false without a search even if
        // the list holds a null element.
        if (!(obj instanceof NotificationActionItem)) {
            return false;
        }
        return containsAction((NotificationActionItem) obj);
    }

    public int indexOfAction(NotificationActionItem notificationActionItem) {
        return super.indexOf((Object) notificationActionItem);
    }

    public int lastIndexOfAction(NotificationActionItem notificationActionItem) {
        return super.lastIndexOf((Object) notificationActionItem);
    }

    public boolean removeAction(NotificationActionItem notificationActionItem) {
        return super.remove((Object) notificationActionItem);
    }

    @Override
    public final int indexOf(Object obj) {
        // Foreign types and null give -1 without a search, the same value ArrayList uses for not
        // found.
        if (!(obj instanceof NotificationActionItem)) {
            return -1;
        }
        return indexOfAction((NotificationActionItem) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof NotificationActionItem)) {
            return -1;
        }
        return lastIndexOfAction((NotificationActionItem) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        // A foreign type or null leaves the list unchanged and reports false.
        if (!(obj instanceof NotificationActionItem)) {
            return false;
        }
        return removeAction((NotificationActionItem) obj);
    }

    @Override
    public final int size() {
        // getSize calls super.size, so overriding size to call it returns the real count without
        // recursing.
        return getSize();
    }
}
