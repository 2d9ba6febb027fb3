/*
 * Marks a row getter as a built-in column, giving its name, the physical column it maps to, and
 * its column type.
 */
package com.hubspot.content.model.hubdb.columns;

import com.hubspot.content.model.hubdb.types.Type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BuiltinColumnGetter {
    String value();

    String physicalColumn();

    Type columnType();
}
