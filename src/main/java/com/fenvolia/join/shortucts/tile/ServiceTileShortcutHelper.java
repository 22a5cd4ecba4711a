/*
 * Keeps the five tile service components and the launcher's dynamic shortcuts in step with the
 * stored commands. loadShortcuts runs the work off the main thread and reaches createShortcuts,
 * which builds the slot list with getShortcutSlots. It then enables or disables each
 * ServiceTileShortcutN component and publishes one dynamic shortcut for each command that has one.
 * The database reads block, so the work must run on the background path that loadShortcuts sets
 * up.
 */
package com.fenvolia.join.shortucts.tile;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import android.util.Log;

import app.rx.RxExtensionsKt;

import app.storedcommands.StoredCommandEntity;
import app.storedcommands.StoredCommandStore;

import kotlin.ranges.RangesKt;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import tiles.TileSlot;

import io.reactivex.Single;

public abstract class ServiceTileShortcutHelper {
    public static final Single loadShortcuts() {
        // Below API level 24 nothing is touched and an empty slot list is returned.
        if (AndroidVersion.isBefore(24)) {
            return Single.just(new ArrayList());
        }
        return RxExtensionsKt.fromCallableOnBackground(() -> createShortcuts());
    }

    /**
     * Has to match the tile service class names exactly, because createShortcuts loads the class
     * by this name with Class.forName.
     */
    private static final String getShortcutClassName(int slotIndex) {
        return "com.fenvolia.join.shortucts.tile.ServiceTileShortcut" + slotIndex;
    }

    /**
     * Filter that accepts a slot's command only while it is still flagged as a tile.
     */
    private static final boolean isTile(StoredCommand it) {
        return it.getTile();
    }

    // Slots below the stored tile count are used, the rest up to 5 are free
    public static final List getShortcutSlots() {
        Integer integer = (Integer) StoredCommandStore.getDao().getTileCount().blockingGet();
        int occupied = integer.intValue();
        Iterable usedRange = RangesKt.until(0, occupied);
        List list = new ArrayList(CollectionsKt.collectionSizeOrDefault(usedRange, 10));
        Iterator usedIterator = usedRange.iterator();
        while (usedIterator.hasNext()) {
            int slotIndex = ((IntIterator) usedIterator).nextInt();
            list.add(new TileSlot(slotIndex, true));
        }
        List slots = CollectionsKt.toMutableList(list);
        Iterable freeRange = RangesKt.until(occupied, 5);
        List freeSlots = new ArrayList(CollectionsKt.collectionSizeOrDefault(freeRange, 10));
        Iterator freeIterator = freeRange.iterator();
        while (freeIterator.hasNext()) {
            int slotIndex = ((IntIterator) freeIterator).nextInt();
            freeSlots.add(new TileSlot(slotIndex, false));
        }
        slots.addAll(freeSlots);
        return slots;
    }

    /**
     * Returns the slot list after applying it. A component is enabled only when its slot is in use
     * and that slot's command is still a tile.
     */
    private static final List createShortcuts() {
        try {
            Join join = Join.getInstance();
            List slots = getShortcutSlots();
            int shortcutIndex = 0;
            int index = 0;
            for (Object value : slots) {
                int currentIndex = index + 1;
                // Guards the running counter against int overflow before it is used as a position.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                TileSlot slot = (TileSlot) value;
                if (index < 5) {
                    String className = getShortcutClassName(slot.getIndex());
                    // Both conditions must hold, so a used slot whose command lost its tile flag
                    // is disabled.
                    boolean enabled = slot.isEnabled() && StoredCommandTile.Companion.loadStoredCommand(slot.getIndex(), it -> isTile((StoredCommand) it)) != null;
                    Util.setComponentEnabled(join, Class.forName(className), enabled);
                }
                index = currentIndex;
            }
            List commands = (List) StoredCommandStore.getDao().getAll().blockingGet();
            Collection shortcuts = new ArrayList(CollectionsKt.collectionSizeOrDefault(commands, 10));
            for (StoredCommandEntity entity : (Iterable<StoredCommandEntity>) commands) {
                Object shortcut;
                if (!entity.hasShortcut()) {
                    shortcut = null;
                } else {
                    // The shortcut index only counts commands that have a shortcut. For example,
                    // if only the first and third entities have one, they get indexes 0 and 1,
                    // with no gap.
                    shortcut = entity.toStoredCommand().getDynamicShortcut(shortcutIndex);
                    shortcutIndex++;
                }
                shortcuts.add(shortcut);
            }
            // Entries without a shortcut were added as null and are filtered out here, before the
            // whole set is passed to setDynamicShortcuts.
            Log.v("SMSSHORTCUTS", "Created Stored Command shortcuts: " + AndroidUtils.setDynamicShortcuts(CollectionsKt.filterNotNull(shortcuts)));
            return slots;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions (like ClassNotFoundException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
        // exception propagates unchanged. The declared return type lets callers write "throw".
        throw (T) thrown;
    }
}
