/*
 * Runtime-visible annotation on a type that lists its FormField entries, so reflection can read
 * them.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FormFields {
  FormField[] fields();
}
