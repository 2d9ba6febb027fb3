// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.doc.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A name/value pair of documentation metadata. */
@Retention(RetentionPolicy.RUNTIME)
public @interface JinjavaMetaValue {
  String name();

  String value();
}
