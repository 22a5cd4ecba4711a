/*
 * View model for custom-command shortcuts, built on ShortcutCommand with
 * ShortcutCustomCommandState. updateCommand passes applyCommand to announceState, which sets the
 * new command text on the state. getMissingFields reports an empty command, and createAction wraps
 * the state in a GenericActionCustomCommand.
 */
package com.fenvolia.join.shortucts.customcommands;

import android.app.Application;

import com.fenvolia.join.shortucts.ShortcutCommand;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ShortcutCustomCommand extends ShortcutCommand<ShortcutCustomCommandState> {
    private final int titleResId = 2131755356;

    /**
     * Mutates the state passed in by announceState rather than building a copy.
     */
    private static final Unit applyCommand(String command, ShortcutCustomCommandState state) {
        state.setCommand(command);
        return Unit.INSTANCE;
    }

    @Override public ShortcutCustomCommandState createState2() {
        return new ShortcutCustomCommandState();
    }

    public ShortcutCustomCommand(Application app) {
        super(app);
    }

    public final void updateCommand(String command) {
        Intrinsics.checkNotNullParameter(command, "command");
        this.announceState((state) -> ShortcutCustomCommand.applyCommand(command, (ShortcutCustomCommandState)state));
    }

    /**
     * An empty command gives the list ["Command"]; any non-empty text gives an empty list.
     */
    @Override public ArrayList<String> getMissingFields() {
        ArrayList missing = new ArrayList();
        if(((ShortcutCustomCommandState)this.getState()).getCommand().length() == 0) {
            missing.add("Command");
        }

        return missing;
    }

    @Override public int getValueCount() {
        return titleResId;
    }

    @Override public GenericActionCustomCommand createAction(ShortcutCustomCommandState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        return new GenericActionCustomCommand(state);
    }
}
