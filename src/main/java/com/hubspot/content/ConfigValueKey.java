/*
 * Guice binding annotation that separates injected fields, parameters and provider methods by the
 * ConfigKey it carries.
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
public @interface ConfigValueKey {
    // Guice compares annotation values, so each key names its own binding.
    ConfigKey value();
}
