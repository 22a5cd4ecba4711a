/*
 * Long-press handler for the quick settings tiles: reads the clicked component from the launching
 * intent, turns its class name into a tile slot index and opens that slot's stored command for
 * editing. When no component, slot or command is found, it opens this app's system settings page
 * instead. The activity finishes in every path, including when an error is thrown, and has no
 * screen of its own.
 */
package com.fenvolia.join.shortucts.tile;

import kotlin.Unit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.rx.RxExtensionsKt;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.join.shortucts.stored.StoredCommand;

import kotlin.text.StringsKt;

import app.storedcommands.CommandResult;

public final class ActivityTileLongClick extends Activity {
    /**
     * Discards the command result so that the edit subscription's consumer returns Unit.
     */
    private static final Unit toUnitResult(final CommandResult it) {
        return Unit.INSTANCE;
    }

    /**
     * Filter given to loadStoredCommand that accepts any command, so a long press opens the slot's
     * command whether or not it is still marked as a tile.
     */
    private static final boolean matchesAnyCommand(StoredCommand it) {
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Becomes true only once an edit has been started; while it stays false, the settings page
        // is shown as a fallback.
        boolean opened = false;
        try {
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    ComponentName clickedComponent = (ComponentName) extras.get("android.intent.extra.COMPONENT_NAME");
                    if (clickedComponent != null) {
                        String className = clickedComponent.getClassName();
                        // The tile services are named ServiceTileShortcut0..4, the suffix is the slot index
                        Integer slotIndex = Util.parseInt(StringsKt.replace(className, "com.fenvolia.join.shortucts.tile.ServiceTileShortcut", "", false), null);
                        // For example, a class name ending in "ServiceTileShortcut3" leaves "3",
                        // which is slot 3.
                        if (slotIndex != null) {
                            StoredCommand command = StoredCommandTile.Companion.loadStoredCommand(slotIndex, it -> matchesAnyCommand((StoredCommand) it));
                            if (command != null) {
                                // Set before subscribing, so an exception thrown by the
                                // subscription still skips the settings fallback.
                                opened = true;
                                RxExtensionsKt.subscribeWithConsumer(command.edit(), it -> toUnitResult((CommandResult) it));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Repeats the normal fallback and finish before rethrowing, so a failure while loading
            // does not leave this activity open.
            if (!opened) {
                openAppSettings();
            }
            finish();
            throw e;
        }
        if (!opened) {
            openAppSettings();
        }
        finish();
    }

    /**
     * Opens this app's details page using a package URI; if no activity handles that, it falls
     * back to the general list of apps.
     */
    private final void openAppSettings() {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + App.getContext().getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
        }
    }
}
