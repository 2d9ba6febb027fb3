package com.hubspot.content;

import com.google.inject.ScopeAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a binding or class as pull task scoped; its values are seeded
 * explicitly within {@link PullTaskScope}.
 * 
 * @see PullTask
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@ScopeAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Deprecated
public @interface PullTaskScoped {}
