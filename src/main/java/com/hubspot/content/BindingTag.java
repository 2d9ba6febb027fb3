/*
 * Defines a Guice binding annotation usable on fields, parameters and methods, kept at runtime so
 * Guice can read it when matching bindings.
 */
package com.hubspot.content;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindingTag { }
