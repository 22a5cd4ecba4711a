/*
 * A menu action labelled "Toggle Quick Tile" that hands ToggleSupport.toggle the label "quick
 * tile", a getter and a setter for the stored command's tile flag.
 */
package app.storedcommands;

import android.app.Activity;

import com.fenvolia.join.shortucts.stored.StoredCommand;

import io.reactivex.Single;

import kotlin.Unit;

public final class QuickTileToggleCommand extends Command {
    public QuickTileToggleCommand() {
        super("Toggle Quick Tile", 2131231068, null);
    }

    private static final boolean perform$lambda$0(StoredCommand storedCommand) {
        return storedCommand.getTile();
    }

    private static final Unit perform$lambda$1(StoredCommand storedCommand, boolean z) {
        storedCommand.setTile(z);
        return Unit.INSTANCE;
    }

    @Override
    public Single perform(Activity activity, StoredCommand storedCommand) {
        // The lambdas adapt the primitive helpers to boxed values. The getter boxes getTile() into
        // a Boolean, and the setter unboxes its argument and returns Unit.
        return ToggleSupport.toggle(activity, storedCommand, "quick tile",
                storedCommand2 -> Boolean.valueOf(perform$lambda$0((StoredCommand) storedCommand2)),
                (storedCommand2, bool) -> perform$lambda$1((StoredCommand) storedCommand2, ((Boolean) bool).booleanValue()));
    }
}
