/*
 * A menu action labelled "Edit" that returns, unchanged, the Single produced by the stored
 * command's own edit() call.
 */
package app.storedcommands;

import android.app.Activity;

import com.fenvolia.join.shortucts.stored.StoredCommand;

import io.reactivex.Single;

public final class EditCommand extends Command {
    public EditCommand() {
        super("Edit", 2131230889, null);
    }

    @Override
    public Single perform(Activity activity, final StoredCommand storedCommand) {
        return storedCommand.edit();
    }
}
