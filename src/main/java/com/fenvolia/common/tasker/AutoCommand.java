package com.fenvolia.common.tasker;

/**
 * An update that carries a message in the AutoApps command form.
 */
public class AutoCommand {
    private final String message;

    public AutoCommand(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when there is no message.
     */
    public MessageAndCommand getMessageAndCommand() {
        return message == null ? null : new MessageAndCommand(message);
    }
}
