/*
 * ArrayList of DeviceLink whose Object-typed contains, indexOf, lastIndexOf and remove first
 * reject anything that is not a DeviceLink, then pass to typed methods that call the ArrayList
 * versions.
 */
package app.links;

import java.util.ArrayList;

public final class DeviceLinkList extends ArrayList<DeviceLink>  {

    @Override
    public final boolean contains(Object element) {
        // A non-DeviceLink, null included, returns false here without a search, so a null stored
        // in the list is never found through this method.
        if (!(element instanceof DeviceLink)) {
            return false;
        }
        return containsItem((DeviceLink) element);
    }

    public boolean containsItem(DeviceLink extra) {
        return super.contains(extra);
    }

    public int countItems() {
        return super.size();
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof DeviceLink)) {
            return -1;
        }
        return indexOfItem((DeviceLink) element);
    }

    public int indexOfItem(DeviceLink extra) {
        return super.indexOf(extra);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof DeviceLink)) {
            return -1;
        }
        return lastIndexOfItem((DeviceLink) element);
    }

    public int lastIndexOfItem(DeviceLink extra) {
        return super.lastIndexOf(extra);
    }

    @Override
    public final boolean remove(Object element) {
        if (!(element instanceof DeviceLink)) {
            return false;
        }
        return removeItem((DeviceLink) element);
    }

    public boolean removeItem(DeviceLink extra) {
        return super.remove(extra);
    }

    /**
     * size goes through countItems, which calls ArrayList's own size, so the override does not
     * call itself.
     */
    @Override
    public final int size() {
        return countItems();
    }
}
