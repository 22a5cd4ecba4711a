/*
 * Lists the built-in device actions and filters them by the devices that can run them. Callers use
 * the static finder: allActions builds the full list and filterByDevices keeps the actions whose
 * isAvailableFor accepts the given devices.
 */
package com.fenvolia.join.shortucts.builtincommands;

import kotlin.collections.CollectionsKt;

import device.action.BaseDeviceAction;
import device.action.FindDeviceAction;
import device.action.LocationDeviceAction;
import device.action.OpenAppDeviceAction;
import device.action.SayDeviceAction;
import device.action.SendFileDeviceAction;
import device.action.SendNoteDeviceAction;
import device.action.UrlDeviceAction;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BuiltInActions extends ArrayList {
    /**
     * Shared finder instance used by ShortcutBuiltInCommand and its state.
     */
    public static final BuiltInActionFinder finder = new BuiltInActionFinder(null);
    public static final class BuiltInActionFinder {
        /**
         * Takes a DefaultConstructorMarker, which is ignored, and delegates to the private
         * constructor.
         */
        public BuiltInActionFinder(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Keeps allActions order. An empty device list keeps whatever isAvailableFor accepts for
         * no devices.
         */
        public final List filterByDevices(List devices) {
            Iterable allActions = this.allActions();
            Collection destination = new ArrayList();

            for (Object element : allActions) {
                if (((BaseDeviceAction) element).isAvailableFor(devices)) {
                    destination.add(element);
                }
            }

            return (List) destination;
        }

        /**
         * Creates seven new action objects on every call, so actions from separate calls are never
         * the same instances; lookups elsewhere compare keys instead.
         */
        public final ArrayList allActions() {
            BaseDeviceAction[] builtInCommandAllActions = new BaseDeviceAction[]{
                    (BaseDeviceAction) (new SendNoteDeviceAction()),
                    (BaseDeviceAction) (new UrlDeviceAction()),
                    (BaseDeviceAction) (new LocationDeviceAction()),
                    (BaseDeviceAction) (new FindDeviceAction()),
                    (BaseDeviceAction) (new SendFileDeviceAction()),
                    (BaseDeviceAction) (new OpenAppDeviceAction()),
                    (BaseDeviceAction) (new SayDeviceAction())
            };
            return CollectionsKt.arrayListOf(builtInCommandAllActions);
        }

        private BuiltInActionFinder() {
        }
    }
}
