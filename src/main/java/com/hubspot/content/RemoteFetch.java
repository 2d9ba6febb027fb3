/*
 * Binding annotation that selects the HTTP-backed fetcher implementations over the cached ones. It
 * applies to fields and parameters and is retained at runtime so injection can read it.
 */
package com.hubspot.content;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteFetch {

}
