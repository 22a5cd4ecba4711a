package app.storedcommands;

/**
 * The options shown in the sheet of a stored command, in display order.
 */
public final class CommandOptions {
    private CommandOptions() {
    }

    public static CommandList getOptions() {
        CommandList options = new CommandList();
        options.add(new RunCommand());
        options.add(new EditCommand());
        options.add(new QuickTileToggleCommand());
        options.add(new ShortcutToggleCommand());
        options.add(new ShareTargetCommand());
        options.add(new DeleteCommand());
        return options;
    }
}
