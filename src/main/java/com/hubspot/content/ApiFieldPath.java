package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the path of a property in the public API. The type also serves as the Jackson view
 * ({@code @JsonView(ApiFieldPath.class)}) under which those properties are introspected.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ApiFieldPath {
  String value();
}
