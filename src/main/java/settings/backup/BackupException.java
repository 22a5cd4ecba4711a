/*
 * Unchecked exception the settings restore throws to stop with a message.
 */
package settings.backup;

public final class BackupException extends RuntimeException {
    public BackupException(String message) {
        super(message);
    }
}
