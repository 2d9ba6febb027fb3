package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model property as a queryable column. Each class in value() is a ColumnSpec (an
 * operator) whose names become the aliases under which the property can be filtered. columnName
 * replaces the property name as the column name when it is set.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Converted {
  Class<? extends ColumnSpec>[] value();

  String columnName() default "";
}
