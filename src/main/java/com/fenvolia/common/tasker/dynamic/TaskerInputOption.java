/*
 * Holds one selectable choice for a Tasker input: an id, a display name and whether it starts
 * selected. Constructors either take the name directly or resolve it once from a string resource.
 * The mask constructors drop the passed flag when bit 4 is set. Getters and setters expose the
 * mutable fields, and toDefaultValueString turns the flag into a default value.
 */
package com.fenvolia.common.tasker.dynamic;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.common.AndroidUtils;

public class TaskerInputOption {
    private String id;
    private String name;
    public TaskerInputOption(String id, String name, boolean selectedByDefault) {
        this.id = id;
        this.name = name;
        this.selectedByDefault = selectedByDefault;
    }

    /**
     * When mask has bit 4 set, selectedByDefault becomes false whatever the argument says; the
     * marker argument is not used.
     */
    public /* synthetic */ TaskerInputOption(String id, String name, boolean selectedByDefault, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(id, name, (mask & 4) != 0 ? false : selectedByDefault);
    }

    private boolean selectedByDefault;

    /**
     * The resource is resolved to text here, once, so name keeps that text afterwards.
     */
    public TaskerInputOption(String id, int nameResId, boolean selectedByDefault) {
        this(id,
         AndroidUtils.getStringRes(nameResId),
          selectedByDefault);
    }

    /**
     * Same bit-4 rule as the other mask constructor, but the name still comes from the resource
     * id.
     */
    public TaskerInputOption(String id, int nameResId, boolean selectedByDefault, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(
            id,
            nameResId,
            (mask & 4) != 0 ? false : selectedByDefault);
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final boolean getSelectedByDefault() {
        return selectedByDefault;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSelectedByDefault(boolean selectedByDefault) {
        this.selectedByDefault = selectedByDefault;
    }

    /**
     * Yields the id as a default value only for an option selected by default, otherwise null;
     * e.g. id "x" with the flag false gives null.
     */
    public final String toDefaultValueString() {
        if (selectedByDefault) {
            return id;
        }
        return null;
    }
}
