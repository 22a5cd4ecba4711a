package com.fenvolia.common.tasker.dynamic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of a TaskerDynamicInput as one input of a dynamic plug-in's config screen. Name,
 * Description, Icon and DefaultValue are resource ids; Order sorts the inputs. Options are
 * "id:label" choices, OptionsDynamic names the input's method that gives them and OptionsBlurb
 * the method that turns a chosen id into its text for the blurb. IsScreen marks a getter whose
 * value is a nested input shown on a screen of its own; ObjectKey names a nested object whose
 * inputs are prefixed with its name. Attributes left out hold the NULL values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskerInput {
    String NULL_STRING = "!)!$)=!\"/$)=/)!=";
    int NULL_INT = Integer.MIN_VALUE;

    int Name();

    int Description() default NULL_INT;

    int Order() default 0;

    int Icon() default NULL_INT;

    int DefaultValue() default NULL_INT;

    String[] Options() default {NULL_STRING};

    String OptionsDynamic() default NULL_STRING;

    String OptionsBlurb() default NULL_STRING;

    boolean IsOptionsMultiple() default false;

    boolean IsScreen() default false;

    String ObjectKey() default NULL_STRING;

    boolean IsFile() default false;

    boolean IsFileMultiple() default false;

    boolean IsFileLocal() default true;

    boolean IsFileIpack() default true;

    String FileType() default "*/*";

    boolean IsAppPackage() default false;

    boolean IsVibration() default false;
}
