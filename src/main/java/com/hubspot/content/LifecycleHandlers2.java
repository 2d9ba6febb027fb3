/*
 * Runtime-visible class annotation listing handler classes for LifecycleHandlerRegistrar;
 * stopAtFirst ends its superclass walk at that class.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LifecycleHandlers2 {
    Class<?>[] value();
    boolean stopAtFirst() default false;
}
