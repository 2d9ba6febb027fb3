/*
 * Guice binding annotation kept at runtime and allowed only on fields, marking which binding a
 * field receives.
 */
package com.hubspot.content;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@BindingAnnotation
public @interface LifecycleHandlers {
}
