package app.storedcommands;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.shortucts.stored.StoredCommand;

import io.reactivex.Single;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Flips one boolean flag of a stored command, saves the command and asks for a reload.
 */
public final class ToggleSupport {
    private ToggleSupport() {
    }

    public static Single toggle(final Activity activity, final StoredCommand storedCommand, final String label,
                                final Function1 getter, final Function2 setter) {
        return Single.fromCallable(() -> {
            boolean enabled = !((Boolean) getter.invoke(storedCommand));
            setter.invoke(storedCommand, enabled);
            storedCommand.saveToDb();
            Util.showToast(activity, storedCommand.getLabel() + ": " + label + " " + storedCommand.getStatus(enabled));
            return new CommandResult(true);
        });
    }
}
