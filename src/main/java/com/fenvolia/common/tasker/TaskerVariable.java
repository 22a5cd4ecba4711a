package com.fenvolia.common.tasker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose value is handed to the automation app as a local variable. Name is the
 * variable name without the app's prefix; when empty it comes from the getter ("getSubject" gives
 * "subject"). Label and HtmlLabel describe it in the host's variable list. Multiple marks a getter
 * that returns several values (an array variable); IsJson one whose text is JSON.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskerVariable {
    String Name() default "";

    String Label();

    String HtmlLabel() default "";

    boolean Multiple() default false;

    boolean IsJson() default false;
}
