/*
 * An ArrayList of Command objects whose Object-typed lookup and removal methods answer "not found"
 * for any argument that is not a Command. Otherwise they forward to typed helpers that call the
 * plain ArrayList code.
 */
package app.storedcommands;

import java.util.ArrayList;

public final class CommandList extends ArrayList<Command> {

    public boolean containsCommand(Command command) {
        return super.contains(command);
    }

    /**
     * This calls super.size() rather than size(), because size() is overridden to call this method
     * and would otherwise recurse without end.
     */
    public int commandCount() {
        return super.size();
    }

    /**
     * A non-Command argument returns false without any search. Null is not an instance of Command,
     * so contains(null) is false even if a null element was added.
     */
    @Override // java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (!(obj instanceof Command)) {
            return false;
        }
        return containsCommand((Command) obj);
    }

    public int indexOfCommand(Command command) {
        return super.indexOf(command);
    }

    public int lastIndexOfCommand(Command command) {
        return super.lastIndexOf(command);
    }

    public boolean removeCommand(Command command) {
        return super.remove(command);
    }

    @Override // java.util.AbstractCollection, java.util.ArrayList, java.util.List
    public final int indexOf(Object obj) {
        if (!(obj instanceof Command)) {
            return -1;
        }
        return indexOfCommand((Command) obj);
    }

    @Override // java.util.AbstractCollection, java.util.ArrayList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Command)) {
            return -1;
        }
        return lastIndexOfCommand((Command) obj);
    }

    @Override // java.util.AbstractCollection, java.util.ArrayList, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (!(obj instanceof Command)) {
            return false;
        }
        return removeCommand((Command) obj);
    }

    @Override // java.util.AbstractCollection, java.util.ArrayList, java.util.List, java.util.Collection
    public final int size() {
        return commandCount();
    }
}
