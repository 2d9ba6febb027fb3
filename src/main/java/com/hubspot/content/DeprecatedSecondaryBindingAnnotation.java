/*
 * Deprecated Guice binding annotation, kept at runtime, that marks an injected field, parameter or
 * method to pick one of several same-typed bindings.
 */
package com.hubspot.content;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Deprecated
public @interface DeprecatedSecondaryBindingAnnotation {
}
