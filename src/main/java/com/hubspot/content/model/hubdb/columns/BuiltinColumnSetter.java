/*
 * Marks a row setter for a built-in column; value optionally names that column and defaults to
 * empty.
 */
package com.hubspot.content.model.hubdb.columns;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BuiltinColumnSetter {

    String value() default "";
}
