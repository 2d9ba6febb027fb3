/*
 * Type annotation describing an endpoint: its path, request, response and model classes, optional
 * extra classes and an optional name.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention means only annotation processors see it; it is not kept in class files.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@ContentAnnotation
public @interface EndpointInfo {

    public String path();

    public Class<?> requestClass();

    public Class<?> responseClass();

    public Class<?>[] extraClasses() default {};

    public String name() default "";

    public Class<?> modelClass();

}
