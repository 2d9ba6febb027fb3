/*
 * Marker annotation for methods, kept at run time so reflection can detect it on a method.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Action2 {
}
