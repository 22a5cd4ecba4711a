/*
 * Reads and writes one named field of a fixed target object by reflection, in the form of a Kotlin
 * property delegate with getValue and setValue taking thisRef and a KProperty. The field is looked
 * up on first access through the lazy cachedField, and that result is reused for every later read
 * or write. A null target, or a name that matches no field, makes reads return null and writes do
 * nothing, without an error.
 */
package com.fenvolia.common;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

import java.lang.reflect.Field;

@SuppressWarnings("unused")
public final class FieldDelegate<T> {
    private final Object target;
    private final String fieldName;
    private final Lazy cachedField;

    public FieldDelegate(Object target, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.target = target;
        this.fieldName = name;
        // Kotlin's lazy caches whatever findField returns, null included, so a missing field is
        // searched for only once.
        cachedField = LazyKt.lazy(this::findField);
    }

    // Looks up the named field on the target's class and makes it accessible.
    private final Field findField() {
        if (target == null)
            return null;
        Field[] declaredFields = Reflections.getAllDeclaredFields(target.getClass());
        Field field = null;
        for (Field candidate : declaredFields) {
            // The first field in the returned array with a matching name wins, and any later field
            // with the same name is ignored.
            if (Intrinsics.areEqual(candidate.getName(), fieldName)) {
                field = candidate;
                break;
            }
        }
        if (field == null)
            return null;
        else {
            field.setAccessible(true);
            return field;
        }
    }

    private final Field getField() {
        return (Field) cachedField.getValue();
    }

    /**
     * The field's value; null when the target or field is missing. thisRef and property are
     * otherwise unused.
     */
    @SuppressWarnings("unchecked")
    public final T getValue(Object thisRef, KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        Field fieldValue = getField();
        if (target == null || fieldValue == null) return null;
        try {
            return (T) fieldValue.get(target);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    public final void setValue(Object thisRef, KProperty property, T value) {
        Intrinsics.checkNotNullParameter(property, "property");
        if (target != null) {
            Field fieldValue = getField();
            if (fieldValue != null) {
                try {
                    fieldValue.set(target, value);
                } catch (IllegalAccessException e) {
                    throw sneakyThrow(e);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method is declared to return RuntimeException so callers can write throw
        // sneakyThrow(e); it never returns, and T is inferred as an unchecked type at the call
        // site.
        throw (T) thrown;
    }
}
