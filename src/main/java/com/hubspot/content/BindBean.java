/*
 * Parameter annotation whose argument's bean properties BindBeanFactory binds one by one as named
 * SQL parameters.
 */
package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.skife.jdbi.v2.sqlobject.BindingAnnotation;

@BindingAnnotation(BindBeanFactory.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BindBean {
  // At this marker value, properties bind with no prefix; any other value names them
  // value.property.
  public String value() default "___jdbi_bare___";

  EnumBindMode enumStyle() default EnumBindMode.NAME;
}
