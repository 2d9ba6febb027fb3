/*
 * Parameter annotation whose argument BindJsonFactory serializes to JSON and binds under value,
 * which defaults to "it".
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.skife.jdbi.v2.sqlobject.BindingAnnotation;

@BindingAnnotation(BindJsonFactory.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BindJson {
  String value() default "it";
}
