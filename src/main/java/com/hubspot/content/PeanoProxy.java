/*
 * Marks a class for which PeanoProxyProcessor generates a proxy source file at compile time. CLASS
 * retention keeps the annotation out of runtime reflection.
 */
package com.hubspot.content;

import com.hubspot.content.ActivityProtos.ServiceKind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PeanoProxy {
  Class<?> proxyType();

  ServiceKind.DatabaseType logType();

  /**
   * An empty list means every method is intercepted; names in excludedMethods are turned off even
   * when they are included.
   */
  String[] includedMethods() default {};

  String[] excludedMethods() default {};

}
