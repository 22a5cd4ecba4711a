package com.fenvolia.common.tasker.dynamic.editor;

/**
 * Turns an input's value of one type into the text it is shown and stored as, and back.
 */
public abstract class StringConverter<T> {
    public abstract T convert(String from, String separator);

    public abstract String convert(T to, String separator);
}
