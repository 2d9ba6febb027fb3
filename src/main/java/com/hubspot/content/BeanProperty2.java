/*
 * Runtime marker on parameters or getters whose values ShardedDbiRouter gathers as shard
 * parameters, keyed by the optional name.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanProperty2 {
    String value() default "";
}
