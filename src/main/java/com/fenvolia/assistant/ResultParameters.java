package com.fenvolia.assistant;

import java.util.HashMap;

/**
 * Parameters of a matched intent by name. A value is a single value or a list of values.
 */
public class ResultParameters extends HashMap<String, Object> {

    /**
     * Returns null when the key has no value. A list of values is joined with the separator, each
     * value turned into text by the getter.
     */
    public String getString(String key, String separator, StringFromObjectGetter getter) {
        Object value = get(key);
        if (value == null) return null;
        String[] values = Util.getArrayFromStringOrArray(value, getter);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
