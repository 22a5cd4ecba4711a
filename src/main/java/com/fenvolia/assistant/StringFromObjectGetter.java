package com.fenvolia.assistant;

/**
 * Turns one parameter value (as parsed from JSON) into the text used for it.
 */
public abstract class StringFromObjectGetter {
    public abstract String get(Object object);

    /**
     * Uses the value's own toString; null stays null.
     */
    public static class StringFromObjectGetterToString extends StringFromObjectGetter {
        @Override
        public String get(Object object) {
            return object == null ? null : object.toString();
        }
    }
}
