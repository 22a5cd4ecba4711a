package sql;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * SQL pieces for AutoDB: selections from (column, value) filters with the values as parameters,
 * ordering, and adding the columns of a newer table version.
 */
public abstract class SqlHelper {

    /**
     * Adds the column when it came with a table version newer than the old one.
     */
    public static void addColumn(SQLiteDatabase db, String column, String table, int columnVersion, int oldVersion, String sqlType) {
        if (columnVersion <= oldVersion) return;
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + sqlType);
    }

    /**
     * "column = ?" per filter ("column IS NULL" for a null value), joined with AND (OR when isOr),
     * compared without case unless sensitive; each select adds "column = number". Null when there
     * is no condition.
     */
    public static String selection(boolean sensitive, boolean isOr, Pair<String, Integer>[] selects, Pair<String, String>... filters) {
        ArrayList<String> conditions = new ArrayList<>();
        if (filters != null) {
            for (Pair<String, String> filter : filters) {
                if (filter.second == null) conditions.add(filter.first + " IS NULL");
                else if (sensitive) conditions.add(filter.first + " = ?");
                else conditions.add("LOWER(" + filter.first + ") = ?");
            }
        }
        if (selects != null) {
            for (Pair<String, Integer> select : selects) {
                conditions.add(select.first + " = " + Integer.toString(select.second));
            }
        }
        if (conditions.isEmpty()) return null;
        return join(conditions, isOr ? " OR " : " AND ");
    }

    /**
     * The filters' values for selection, lower case unless sensitive.
     */
    public static String[] selectionArgs(boolean sensitive, Pair<String, String>[] filters) {
        ArrayList<String> args = new ArrayList<>();
        if (filters != null) {
            for (Pair<String, String> filter : filters) {
                if (filter.second == null) continue;
                args.add(sensitive ? filter.second : filter.second.toLowerCase(Locale.ROOT));
            }
        }
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    /**
     * "column DESC, other ASC" from column to direction; null without any.
     */
    public static String orderBy(Map<String, String> orderColumnInfo) {
        if (orderColumnInfo == null || orderColumnInfo.isEmpty()) return null;
        ArrayList<String> orders = new ArrayList<>();
        for (Map.Entry<String, String> order : orderColumnInfo.entrySet()) {
            String direction = "DESC".equalsIgnoreCase(order.getValue()) ? "DESC" : "ASC";
            orders.add(order.getKey() + " " + direction);
        }
        return join(orders, ", ");
    }

    /**
     * The filters as a case-sensitive AND condition.
     */
    public static String whereClause(Pair<String, String>[] filters) {
        return selection(true, false, null, filters);
    }

    public static String[] whereArgs(Pair<String, String>[] filters) {
        return selectionArgs(true, filters);
    }

    private static String join(ArrayList<String> parts, String separator) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) joined.append(separator);
            joined.append(part);
        }
        return joined.toString();
    }
}
