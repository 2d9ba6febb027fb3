package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean property that is stored as JSON text; {@link BeanUtils} writes its value with the
 * JSON mapper and {@link BaseDao} keeps it among the stored properties. The JSON text for an
 * absent value may be given as {@code value} or {@code defaultValue}.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonDefault {
  String value() default "";

  String defaultValue() default "";
}
