/*
 * Holds the chosen built-in action's id and display title on top of the shared shortcut state. The
 * action object is not stored: getAction looks it up by id each time.
 */
package com.fenvolia.join.shortucts.builtincommands;

import device.action.BaseDeviceAction;

import com.fenvolia.join.shortucts.ShortcutState;

import java.util.Objects;

public final class ShortcutBuiltInCommandState extends ShortcutState {
    private String selectedActionName;
    private String selectedActionId;

    /**
     * Scans all built-in actions for one whose key equals the stored id, returning a fresh
     * instance on each call or null when nothing matches. Objects.equals makes a null id match
     * only an action whose key is also null.
     */
    public final BaseDeviceAction getAction() {
        Iterable actions = BuiltInActions.finder.allActions();

        for (Object element : actions) {
            if (Objects.equals(((BaseDeviceAction) element).getKey(), this.selectedActionId)) {
                return (BaseDeviceAction) element;
            }
        }

        return null;
    }

    public final String getSelectedActionId() {
        return this.selectedActionId;
    }

    public final String getSelectedActionName() {
        return this.selectedActionName;
    }

    public final void setSelectedActionId(String id) {
        this.selectedActionId = id;
    }

    public final void setSelectedActionName(String name) {
        this.selectedActionName = name;
    }

}
