/*
 * A menu action labelled "Share Target" that asks the user, in an edit dialog, for the command's
 * share-target weight, then stores the parsed number and saves the command.
 */
package app.storedcommands;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import app.rx.RxExtensionsKt;

public final class ShareTargetCommand extends Command {
    public ShareTargetCommand() {
        super("Share Target", 2131231054, null);
    }

    private static final CommandResult perform$lambda$0(Activity activity, StoredCommand storedCommand) {
        // blockingGet makes whatever thread runs this wait for the dialog's text. The current
        // share target is both the prefilled text and the second argument to Util.parseInt.
        Number number = Util.parseInt((String) DialogRx.showEditDialog(activity, "Share Target", "From a scale of 0-100 set how much you'd like this action to appear as a share target in your Android share menu", String.valueOf(storedCommand.getShareTarget())).blockingGet(), storedCommand.getShareTarget());
        storedCommand.setShareTarget(number.intValue());
        storedCommand.saveToDb();
        return new CommandResult(true);
    }

    @Override
    public Single perform(final Activity activity, final StoredCommand storedCommand) {
        // The prompt, parse and save all happen inside the callable, so none of them run until the
        // returned Single is subscribed.
        return RxExtensionsKt.fromCallableOnBackground(new kotlin.jvm.functions.Function0() {
            @Override
            public final Object invoke() {
                return ShareTargetCommand.perform$lambda$0(activity, storedCommand);
            }
        });
    }
}
