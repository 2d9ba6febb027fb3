/*
 * Runtime-retained method annotation naming the cluster a call targets and its read consistency;
 * StaleReadInterceptor reads it to open a scope frame.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StaleReadOnly {
  String cluster();

  /**
   * See {@link ReadConsistency} for explanation.
   */
  ReadConsistency mode() default ReadConsistency.MASTER;
}
