package app.storedcommands;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Adds integer columns to the StoredCommand table, each filled with defaultValue in the existing
 * rows.
 */
public final class AddColumnsMigration extends Migration {
    private final int defaultValue;
    private final String[] columns;

    public AddColumnsMigration(int startVersion, int endVersion, int defaultValue, String[] columns) {
        super(startVersion, endVersion);
        this.defaultValue = defaultValue;
        this.columns = columns;
    }

    // Bit 2 of mask set means defaultValue was left out, so it is 0
    public AddColumnsMigration(int startVersion, int endVersion, int defaultValue, String[] columns, int mask, DefaultConstructorMarker marker) {
        this(startVersion, endVersion, (mask & 4) != 0 ? 0 : defaultValue, columns);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        for (String column : columns) {
            database.execSQL("ALTER TABLE StoredCommand ADD COLUMN `" + column + "` INTEGER NOT NULL DEFAULT " + defaultValue);
        }
    }
}
