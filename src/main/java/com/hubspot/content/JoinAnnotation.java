package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model property whose value comes from another table, joined where the model table's
 * {@code idColumn} equals the joined table's {@code joinColumn}.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JoinAnnotation {
  /** The joined table. */
  String table();

  /** The column of the model's own table. */
  String idColumn();

  /** The column of the joined table. */
  String joinColumn();
}
