// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.doc.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One documented usage example. */
@Retention(RetentionPolicy.RUNTIME)
public @interface JinjavaSnippet {
  String code();

  String desc() default "";

  String output() default "";
}
