/* Stand-in for ActiveAndroid's Column annotation (ActiveAndroid is not served): part of the ORM subset. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** Column name; empty means the field's name. */
    String name() default "";

    boolean unique() default false;
}
