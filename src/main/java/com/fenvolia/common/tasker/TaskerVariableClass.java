package com.fenvolia.common.tasker;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * One local variable a plug-in offers the automation app: its name (with the app's prefix, no %),
 * a label and an HTML description for the host's variable list, and, when it comes from a
 * TaskerVariable getter, the getter that reads its value from an update.
 */
public class TaskerVariableClass {
    private final String name;
    private String originalName;
    private final String label;
    private final String htmlLabel;
    private boolean multiple;
    private boolean json;
    private Method getter;

    public TaskerVariableClass(String name) {
        this(name, name);
    }

    public TaskerVariableClass(String name, String label) {
        this(name, label, label);
    }

    public TaskerVariableClass(String name, String label, String htmlLabel) {
        this.name = name;
        this.originalName = name;
        this.label = label;
        this.htmlLabel = htmlLabel;
    }

    /**
     * The variable of an annotated getter: the prefix and the annotation's name (or the getter's)
     * make the variable name.
     */
    static TaskerVariableClass fromGetter(String prefix, Method getter, TaskerVariable annotation) {
        String originalName = annotation.Name();
        if (originalName.isEmpty()) {
            originalName = getter.getName().replaceFirst("^(get|is)", "").toLowerCase();
        }
        String htmlLabel = annotation.HtmlLabel().isEmpty() ? annotation.Label() : annotation.HtmlLabel();
        TaskerVariableClass variable = new TaskerVariableClass((prefix == null ? "" : prefix) + originalName, annotation.Label(), htmlLabel);
        variable.originalName = originalName;
        variable.multiple = annotation.Multiple();
        variable.json = annotation.IsJson();
        variable.getter = getter;
        return variable;
    }

    public String getName() {
        return name;
    }

    /**
     * The name without the app's prefix.
     */
    public String getOriginalName() {
        return originalName;
    }

    public String getLabel() {
        return label;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public TaskerVariableClass setMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public boolean isJson() {
        return json;
    }

    private Object read(Object update) {
        if (getter == null || update == null) return null;
        try {
            return getter.invoke(update);
        } catch (Exception e) {
            throw new IllegalArgumentException("Couldn't read " + name + " from " + update.getClass().getName(), e);
        }
    }

    /**
     * The value as text, or null when there is none.
     */
    public String getValue(Object update) {
        Object value = read(update);
        return value == null ? null : value.toString();
    }

    /**
     * The values of a multiple variable: an array or a collection item by item, a single value as
     * one item; null when there is none.
     */
    public String[] getValueArray(Object update) {
        Object value = read(update);
        if (value == null) return null;
        if (value instanceof String[]) return (String[]) value;
        if (value instanceof Collection) {
            Collection<?> collection = (Collection<?>) value;
            String[] values = new String[collection.size()];
            int i = 0;
            for (Object item : collection) {
                values[i++] = item == null ? null : item.toString();
            }
            return values;
        }
        if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            String[] values = new String[array.length];
            for (int i = 0; i < array.length; i++) {
                values[i] = array[i] == null ? null : array[i].toString();
            }
            return values;
        }
        return new String[]{value.toString()};
    }

    /**
     * The line the host reads from the relevant-variable list: "%name\nLabel\nDescription", with
     * "()" after the name of an array variable.
     */
    @Override
    public String toString() {
        return "%" + name + (multiple ? "()" : "") + "\n" + label + "\n" + htmlLabel;
    }
}
