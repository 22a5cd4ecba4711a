/*
 * A menu action labelled "Delete" that removes the stored command from the database, then reports
 * a CommandResult whose flag is true.
 */
package app.storedcommands;

import android.app.Activity;

import com.fenvolia.join.shortucts.stored.StoredCommand;

import io.reactivex.Single;

public final class DeleteCommand extends Command {
    public DeleteCommand() {
        super("Delete", 2131230874, null);
    }

    @Override
    public Single perform(Activity activity, final StoredCommand storedCommand) {
        storedCommand.deleteFromDb();
        return Single.just(new CommandResult(true));
    }
}
