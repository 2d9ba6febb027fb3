/*
 * Guice binding annotation, usable only on parameters and kept at runtime, that selects the
 * language-name table bound in LanguageNamesModule.
 */
package com.hubspot.content;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface LanguageNames {
}
