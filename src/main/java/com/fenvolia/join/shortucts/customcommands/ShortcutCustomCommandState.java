/*
 * Holds the command text of a custom shortcut next to the value prompts it inherits. The command
 * starts as "" and setCommand rejects null. toString with command "ls" and prompts a and b gives
 * "Command: ls; Prompts:a, b".
 */
package com.fenvolia.join.shortucts.customcommands;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.shortucts.ShortcutState;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutCustomCommandState extends ShortcutState {
    private String command;

    public final String getCommand() {
        return this.command;
    }

    public final void setCommand(String command) {
        Intrinsics.checkNotNullParameter(command, "<set-?>");
        this.command = command;
    }

    @Override
    public String toString() {
        return "Command: " + this.command + "; Prompts:" + AndroidUtils.joinWithTransform(this.getValuePromptsNotEmpty(), ", ", Object::toString);
    }

    public ShortcutCustomCommandState() {
        this.command = "";
    }
}
