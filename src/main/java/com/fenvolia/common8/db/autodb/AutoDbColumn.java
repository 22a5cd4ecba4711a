package com.fenvolia.common8.db.autodb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored by AutoDB in a column: Name is the column's name (the field's when empty),
 * Version the table version the column came with, IsId marks the id column, whose value
 * AutoGenerateId makes up when it is null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoDbColumn {
    String Name() default "";

    int Version() default 1;

    boolean IsId() default false;

    boolean AutoGenerateId() default false;
}
