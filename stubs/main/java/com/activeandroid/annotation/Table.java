/* Stand-in for ActiveAndroid's Table annotation (ActiveAndroid is not served): part of the ORM subset. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    /** Name of the integer row-id column. */
    String id() default "Id";
}
