package com.fenvolia.common.tasker;

/**
 * A message in the AutoApps command form "message=:=value1=:=value2": getCommand gives the part
 * after the first separator ("value1=:=value2"), or null when the message has none.
 */
public class MessageAndCommand {
    public static final String SEPARATOR = "=:=";
    private final String command;

    public MessageAndCommand(String fullMessage) {
        int separator = fullMessage.indexOf(SEPARATOR);
        command = separator < 0 ? null : fullMessage.substring(separator + SEPARATOR.length());
    }

    public String getCommand() {
        return command;
    }
}
