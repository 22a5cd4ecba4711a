/*
 * Holds stored commands in display order, converts them from and to database entities, and writes
 * them back through the store's DAO. The Object-typed list methods are narrowed so that only
 * StoredCommand arguments reach the ArrayList lookups, and anything else counts as absent. Before
 * saving, persist numbers each command by its index, so stored positions follow list order.
 */
package app.storedcommands;

import com.fenvolia.join.shortucts.stored.StoredCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class StoredCommandList extends ArrayList<StoredCommand> {

    @Override
    public final int indexOf(Object obj) {
        // A non-StoredCommand argument, including null, gives -1 without a search.
        return obj instanceof StoredCommand ? this.indexOfCommand((StoredCommand)obj) : -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return obj instanceof StoredCommand ? this.lastIndexOfCommand((StoredCommand)obj) : -1;
    }

    /**
     * Reads the ArrayList size directly, because size() delegates here and would otherwise
     * recurse.
     */
    public int count() {
        return super.size();
    }

    @Override
    public final boolean contains(Object obj) {
        return obj instanceof StoredCommand ? this.containsCommand((StoredCommand)obj) : false;
    }

    public boolean containsCommand(StoredCommand element) {
        return super.contains(element);
    }

    public int indexOfCommand(StoredCommand element) {
        return super.indexOf(element);
    }

    public int lastIndexOfCommand(StoredCommand element) {
        return super.lastIndexOf(element);
    }

    @Override
    public final boolean remove(Object obj) {
        return obj instanceof StoredCommand ? this.removeCommand((StoredCommand)obj) : false;
    }

    public boolean removeCommand(StoredCommand element) {
        return super.remove(element);
    }

    @Override
    public final int size() {
        return this.count();
    }

    /**
     * Positions are assigned before any entity is built from its command.
     */
    public final void persist() {

        this.updatePositions();
        final Collection collection = new ArrayList(this.size());

        for (final Object item : this) {
            final StoredCommandEntity member = ((StoredCommand) item).getForDb();
            collection.add(member);
        }
        // Commands without a database form are left out
        final List<StoredCommandEntity> commands = new ArrayList<>();
        for (final Object member : collection) {
            if (member != null) {
                commands.add((StoredCommandEntity) member);
            }
        }
        final BlockingIntSource dao = StoredCommandStore.getDao();
        final StoredCommandEntity[] members = commands.toArray(new StoredCommandEntity[0]);
        // The remaining entities go to the DAO in one insert, in list order; an empty list sends
        // an empty array.
        dao.insert(members);
    }

    /**
     * Returns the first command whose rebuilt label equals name, ignoring case under Locale.ROOT;
     * "Home" matches "HOME". A missing database form, rebuilt command or label never matches. An
     * empty list returns null without reading name; otherwise a null name throws
     * NullPointerException.
     */
    public final StoredCommand findByLabel(String name) {
        StoredCommand found;
        search: {
            Iterator iterator = this.iterator();

            while (iterator.hasNext()) {
                Object member = iterator.next();
                StoredCommand command = (StoredCommand)member;
                StoredCommandEntity forDb = command.getForDb();
                String label = null;
                // Matches on the label of the command rebuilt from its database form
                if (forDb != null) {
                    StoredCommand storedCmd = forDb.toStoredCommand();
                    if (storedCmd != null) {
                        label = storedCmd.getLabel();
                        if (label != null) {
                            label = label.toLowerCase(Locale.ROOT);
                        }
                    }
                }

                String lowerName = name.toLowerCase(Locale.ROOT);
                if (Objects.equals(label, lowerName)) {
                    found = (StoredCommand)member;
                    break search;
                }
            }

            // Reached only when no command matched.
            found = null;
        }

        return found;
    }

    /**
     * Numbers commands from zero in iteration order, so three commands get 0, 1 and 2.
     */
    public final void updatePositions() {
        Iterator iterator = this.iterator(); // this refers to the list
        int position = 0; // starting index
        while (iterator.hasNext()) {
            Object element = iterator.next();

            StoredCommand obj = (StoredCommand) element;
            obj.setPosition(position);
            position++;
        }
    }

    public StoredCommandList() {
    }

    /**
     * Keeps the entities' order, with one command per entity.
     */
    public StoredCommandList(List<StoredCommandEntity> fromDb) {

        this();

        // Convert the incoming fromDb to the collection that holds StoredCommand objects
        final Collection<StoredCommand> collection = new ArrayList<>(fromDb.size());
        for (final StoredCommandEntity item : fromDb) {
            final StoredCommand command = item.toStoredCommand();
            collection.add(command);
        }

        // Add all converted StoredCommand to this list
        this.addAll(collection);
    }
}
