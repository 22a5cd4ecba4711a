/*
 * A menu action labelled "Toggle App Shortcut" that hands ToggleSupport.toggle the label "app
 * shortcut", a getter and a setter for the stored command's shortcut flag.
 */
package app.storedcommands;

import android.app.Activity;

import com.fenvolia.join.shortucts.stored.StoredCommand;

import io.reactivex.Single;

import kotlin.Unit;

public final class ShortcutToggleCommand extends Command {
    public ShortcutToggleCommand() {
        super("Toggle App Shortcut", 2131231055, null);
    }

    private static final boolean perform$lambda$0(StoredCommand storedCommand) {
        return storedCommand.getShortcut();
    }

    private static final Unit perform$lambda$1(StoredCommand storedCommand, boolean z) {
        storedCommand.setShortcut(z);
        return Unit.INSTANCE;
    }

    @Override
    public Single perform(Activity activity, StoredCommand storedCommand) {
        // The lambdas adapt the primitive helpers to boxed values. The getter boxes getShortcut()
        // into a Boolean, and the setter unboxes its argument and returns Unit.
        return ToggleSupport.toggle(activity, storedCommand, "app shortcut",
                storedCommand2 -> Boolean.valueOf(perform$lambda$0((StoredCommand) storedCommand2)),
                (storedCommand2, bool) -> perform$lambda$1((StoredCommand) storedCommand2, ((Boolean) bool).booleanValue()));
    }
}
