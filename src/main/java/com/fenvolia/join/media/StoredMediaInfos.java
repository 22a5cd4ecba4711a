/*
 * A typed ArrayList of StoredMediaInfo. Its Object-taking lookup and removal overrides reject any
 * other type up front, returning false or -1 without searching. The typed overloads call straight
 * into ArrayList, so matching still follows StoredMediaInfo's equals, and size goes through
 * getSize to the superclass count.
 */
package com.fenvolia.join.media;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public final class StoredMediaInfos extends ArrayList<StoredMediaInfo> {
    public boolean contains(StoredMediaInfo storedMediaInfo) {
        return super.contains((Object) storedMediaInfo);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(StoredMediaInfo storedMediaInfo) {
        return super.indexOf((Object) storedMediaInfo);
    }

    public int lastIndexOf(StoredMediaInfo storedMediaInfo) {
        return super.lastIndexOf((Object) storedMediaInfo);
    }

    /**
     * Both removeItemAt and removeAt remove by position and return the removed element. An index
     * outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.
     */
    public final StoredMediaInfo removeItemAt(int index) {
        return removeAt(index);
    }

    public StoredMediaInfo removeAt(int index) {
        return (StoredMediaInfo) super.remove(index);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public StoredMediaInfos() {
    }

    // Only StoredMediaInfo elements can be found in this list.
    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof StoredMediaInfo)) {
            return false;
        }
        return contains((StoredMediaInfo) o);
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof StoredMediaInfo)) {
            return -1;
        }
        return indexOf((StoredMediaInfo) o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof StoredMediaInfo)) {
            return -1;
        }
        return lastIndexOf((StoredMediaInfo) o);
    }

    public boolean remove(StoredMediaInfo storedMediaInfo) {
        return super.remove((Object) storedMediaInfo);
    }

    /**
     * This differs from removeAt(int). A boxed Integer lands here, is not a StoredMediaInfo, and
     * so returns false without removing anything.
     */
    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof StoredMediaInfo)) {
            return false;
        }
        return remove((StoredMediaInfo) o);
    }

    public StoredMediaInfos(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Copies the given collection's elements; a null collection makes ArrayList throw
     * NullPointerException.
     */
    public StoredMediaInfos(Collection<? extends StoredMediaInfo> collection) {
        super(collection);
    }
}
