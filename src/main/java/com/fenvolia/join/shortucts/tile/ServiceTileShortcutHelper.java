package com.fenvolia.join.shortucts.tile;

import Q3.B_2;
import Q3.m_2;

import android.util.Log;

import app.rx.RxExtensionsKt;

import app.zalrivex.StoredCommandEntity;
import app.zalrivex.StoredCommandStore;

import c4.d_2;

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

import r3.p_2;

/**
 * Keeps the five tile services and the dynamic launcher shortcuts in step with the stored
 * commands.
 */
public abstract class ServiceTileShortcutHelper {
    public static final p_2 loadShortcuts() {
        // Quick settings tiles need API 24. Older devices get an empty slot list and no component
        // is toggled.
        if (AndroidVersion.isBefore(24)) {
            p_2 emptyResult = p_2.o(new ArrayList());
            return emptyResult;
        }
        // Runs off the main thread because it reads the database and toggles components.
        return RxExtensionsKt.fromCallableOnBackground(() -> createShortcuts());
    }

    /**
     * Must match the ServiceTileShortcut0..4 class names, or Class.forName fails.
     */
    private static final String getShortcutClassName(int slotIndex) {
        return "com.fenvolia.join.shortucts.tile.ServiceTileShortcut" + slotIndex;
    }

    private static final boolean isTile(StoredCommand it) {
        return it.getTile();
    }

    // Slots below the stored tile count are used, the rest up to 5 are free
    public static final List getShortcutSlots() {
        Integer integer = (Integer) StoredCommandStore.getDao().getTileCount().d();
        int occupied = integer.intValue();
        Iterable usedRange = d_2.i(0, occupied);
        List list = new ArrayList(m_2.s(usedRange, 10));
        Iterator usedIterator = usedRange.iterator();
        while (usedIterator.hasNext()) {
            int slotIndex = ((B_2) usedIterator).nextInt();
            list.add(new TileSlot(slotIndex, true));
        }
        List slots = m_2.b0(list);
        Iterable freeRange = d_2.i(occupied, 5);
        List freeSlots = new ArrayList(m_2.s(freeRange, 10));
        Iterator freeIterator = freeRange.iterator();
        while (freeIterator.hasNext()) {
            int slotIndex = ((B_2) freeIterator).nextInt();
            freeSlots.add(new TileSlot(slotIndex, false));
        }
        // Used slots come first and are marked enabled, followed by the free ones marked disabled.
        slots.addAll(freeSlots);
        return slots;
    }

    private static final List createShortcuts() {
        try {
            Join join = Join.getInstance();
            List slots = getShortcutSlots();
            int shortcutIndex = 0;
            int index = 0;
            for (Object value : slots) {
                int currentIndex = index + 1;
                if (index < 0) {
                    m_2.r();
                }
                TileSlot slot = (TileSlot) value;
                // Only the first five slots have a tile service class.
                if (index < 5) {
                    String className = getShortcutClassName(slot.getIndex());
                    // A slot's service is enabled only when the slot is in use and a stored
                    // command with the tile flag sits at its index. Otherwise the component is
                    // disabled.
                    boolean enabled = slot.isEnabled() && StoredCommandTile.Companion.getCommand(slot.getIndex(), it -> isTile((StoredCommand) it)) != null;
                    Util.setComponentEnabled(join, Class.forName(className), enabled);
                }
                index = currentIndex;
            }
            List commands = (List) StoredCommandStore.getDao().getAll().d();
            Collection shortcuts = new ArrayList(m_2.s(commands, 10));
            for (StoredCommandEntity entity : (Iterable<StoredCommandEntity>) commands) {
                Object shortcut;
                // Commands without a shortcut add null. shortcutIndex counts only commands that
                // have one, so ranks have no gaps: with A (none), B and C, B gets 0 and C gets 1.
                if (!entity.hasShortcut()) {
                    shortcut = null;
                } else {
                    shortcut = entity.toStoredCommand().getDynamicShortcut(shortcutIndex);
                    shortcutIndex++;
                }
                shortcuts.add(shortcut);
            }
            Log.v("SMSSHORTCUTS", "Created Stored Command shortcuts: " + AndroidUtils.setShortcuts(m_2.C(shortcuts)));
            return slots;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions (like ClassNotFoundException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
