// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.doc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Documents a tag, filter or function. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JinjavaDoc {
  String value() default "";

  JinjavaParam[] params() default {};

  JinjavaSnippet[] snippets() default {};

  boolean hidden() default false;

  String aliasOf() default "";

  JinjavaMetaValue[] meta() default {};
}
