// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.doc.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One documented parameter. */
@Retention(RetentionPolicy.RUNTIME)
public @interface JinjavaParam {
  String value();

  String desc() default "";

  String type() default "";

  String defaultValue() default "";
}
