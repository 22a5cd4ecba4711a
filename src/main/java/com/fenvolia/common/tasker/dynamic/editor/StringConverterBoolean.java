/*
 * Converts between text and Boolean through Util, with parsing falling back to null; the separator
 * is ignored in both directions.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import com.fenvolia.common.Util;

public class StringConverterBoolean extends StringConverter<Boolean> {
    @Override
    public Boolean convert(String from, String separator) {
        return Util.parseBoolean(from, null);
    }

    @Override
    public String convert(Boolean to, String separator) {
        return Util.booleanToString(to);
    }

}
