/*
 * Holds one stored command as the database sees it: nine fields that the DAO binds into and reads
 * out of the StoredCommand columns. The constructor takes them in column order, and equals and
 * hashCode compare all nine, so two rows read separately compare equal when every column matches.
 */
package app.storedcommands;

import com.fenvolia.join.shortucts.stored.StoredCommand;

import java.util.Objects;

/**
 * One row of the StoredCommand table. An id of 0 is sent to the insert as NULL, so the table
 * supplies the key.
 */
public final class StoredCommandEntity {
    /**
     * 0 means not yet stored; any other value is the row key that update and delete match on.
     */
    private long id;
    /**
     * The three strings may be null; they are stored as SQL NULL and read back as null.
     */
    private String genericActionId;
    private String genericActionClassName;
    private String genericActionJson;

    private long date;
    /**
     * Display order; StoredCommandList renumbers it from 0 before saving, and getAll and withLimit
     * sort by it.
     */
    private int position;
    /**
     * tile and shortcut are stored as 1 or 0 in the database.
     */
    private boolean tile;
    private boolean shortcut;

    private int shareTarget;

    /**
     * The arguments follow the table's column order, which is the order every cursor reader in the
     * DAO passes them in.
     */
    public StoredCommandEntity(
            long id,
            String genericActionId,
            String genericActionClassName,
            String genericActionJson,
            long date,
            int position,
            boolean tile,
            boolean shortcut,
            int shareTarget
    ) {
        this.id = id;
        this.genericActionId = genericActionId;
        this.genericActionClassName = genericActionClassName;
        this.genericActionJson = genericActionJson;
        this.date = date;
        this.position = position;
        this.tile = tile;
        this.shortcut = shortcut;
        this.shareTarget = shareTarget;
    }

    public final String getGenericActionJson() {
        return this.genericActionJson;
    }

    public final String getGenericActionClassName() {
        return this.genericActionClassName;
    }

    public final String getGenericActionId() {
        return this.genericActionId;
    }

    public final long getDate() {
        return this.date;
    }

    public final long getId() {
        return this.id;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getShareTarget() {
        return this.shareTarget;
    }

    /**
     * Returns the same field as getShortcut.
     */
    public final boolean hasShortcut() {
        return this.shortcut;
    }

    public final boolean getShortcut() {
        return this.shortcut;
    }

    public final boolean getTile() {
        return this.tile;
    }

    /**
     * Builds a new StoredCommand on every call.
     */
    public final StoredCommand toStoredCommand() {
        return new StoredCommand(this);
    }

    @Override
    public String toString() {
        // The text includes genericActionJson in full, so long payloads make long output.
        return "StoredCommandForDB(id=" + id + ", genericActionId=" + genericActionId +
                ", genericActionClassName=" + genericActionClassName +
                ", genericActionJson=" + genericActionJson +
                ", date=" + date +
                ", position=" + position +
                ", tile=" + tile +
                ", shortcut=" + shortcut +
                ", shareTarget=" + shareTarget + ")";
    }

    /**
     * Compares all nine fields. The three strings are compared null-safely, so two nulls count as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof StoredCommandEntity)) {
            return false;
        } else {
            // Fields are compared one at a time, and the first difference returns false.
            StoredCommandEntity other = (StoredCommandEntity) obj;
            if (this.id != other.id) {
                return false;
            } else if (!Objects.equals(this.genericActionId, other.genericActionId)) {
                return false;
            } else if (!Objects.equals(this.genericActionClassName, other.genericActionClassName)) {
                return false;
            } else if (!Objects.equals(this.genericActionJson, other.genericActionJson)) {
                return false;
            } else if (this.date != other.date) {
                return false;
            } else if (this.position != other.position) {
                return false;
            } else if (this.tile != other.tile) {
                return false;
            } else if (this.shortcut != other.shortcut) {
                return false;
            } else {
                return this.shareTarget == other.shareTarget;
            }
        }
    }

    /**
     * Uses the same nine fields as equals, in the same order, with the usual 31 multiplier. A
     * field added to one method must be added to the other, or equal entities could hash
     * differently.
     */
    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits of the id together; for id 5 the result is
        // 5.
        int result = Long.hashCode(this.id);
        result = result * 31 + Objects.hashCode(this.genericActionId);
        result = result * 31 + Objects.hashCode(this.genericActionClassName);
        result = result * 31 + Objects.hashCode(this.genericActionJson);
        result = result * 31 + Long.hashCode(this.date);
        result = result * 31 + Integer.hashCode(this.position);
        // Boolean.hashCode yields 1231 for true and 1237 for false, so both flags still change the
        // hash.
        result = result * 31 + Boolean.hashCode(this.tile);
        result = result * 31 + Boolean.hashCode(this.shortcut);
        result = result * 31 + Integer.hashCode(this.shareTarget);
        return result;
    }
}
