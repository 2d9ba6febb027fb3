package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the property naming strategy of a stored class; AnnotationUtil reads it at run time
 * to turn property names into column names.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface NamingStrategy {
  Class<? extends PropertyNamingStrategy> value();
}
