/*
 * A menu action labelled "Run" that executes a stored command and turns its Completable into a
 * Single carrying CommandResult(false).
 */
package app.storedcommands;

import android.app.Activity;

import com.fenvolia.join.shortucts.stored.StoredCommand;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class RunCommand extends Command {
    public RunCommand() {
        super("Run", 2131230849, null);
    }

    @Override
    public Single perform(Activity activity, StoredCommand storedCommand) {
        Completable action = storedCommand.execute();
        Single resultFromAction = null;
        // execute() may return null. In that case perform() throws "Action not present" itself,
        // instead of the failure reaching the caller through a Single.
        if (action != null) {
            // Only normal completion of the Completable produces the result; its errors pass
            // through toSingle.
            resultFromAction = action.toSingle(new Callable() {
                @Override // java.util.concurrent.Callable
                public final Object call() {
                    return RunCommand.emptyResult();
                }
            });
        }

        if (resultFromAction != null) {
            return resultFromAction;
        }
        throw new RuntimeException("Action not present");
    }

    private static final CommandResult emptyResult() {
        return new CommandResult(false);
    }
}
