package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retrieve a {@link ContentChangeEvent} instance for the associated entity class
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface TableParam {
  /**
   * The entity class whose query is parsed from the request URI and injected into the annotated
   * parameter.
   */
  public Class<? extends Entity> value();
}
