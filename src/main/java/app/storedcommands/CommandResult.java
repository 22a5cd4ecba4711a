package app.storedcommands;

/**
 * Outcome of a Command: reload is true when the stored commands changed and the list must be
 * rebuilt.
 */
public final class CommandResult {
    private final boolean reload;

    public CommandResult(boolean reload) {
        this.reload = reload;
    }

    public final boolean getReload() {
        return this.reload;
    }
}
