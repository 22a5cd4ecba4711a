package androidx.room;

/**
 * Replacement for room-rxjava2's exception (not served here): a query for a Single found no row.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
