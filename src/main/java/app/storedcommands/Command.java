package app.storedcommands;

import android.app.Activity;

import com.fenvolia.join.shortucts.stored.StoredCommand;

import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One option of the stored command sheet: a label, an icon and what it does to the chosen command.
 * perform emits a CommandResult that says whether the list must be reloaded.
 */
public abstract class Command {
    private final String label;
    private final int iconResource;

    public Command(String label, int iconResource, DefaultConstructorMarker marker) {
        this.label = label;
        this.iconResource = iconResource;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getIconResource() {
        return this.iconResource;
    }

    public abstract Single<CommandResult> perform(Activity activity, StoredCommand storedCommand);
}
