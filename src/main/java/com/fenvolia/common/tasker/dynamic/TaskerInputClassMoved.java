package com.fenvolia.common.tasker.dynamic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On an input class whose fields moved into nested inputs: each entry is the field's new path
 * ("nested.object.field"), and a value saved under the old flat key is moved there when the
 * settings are read.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskerInputClassMoved {
    String[] MovedKeys();
}
