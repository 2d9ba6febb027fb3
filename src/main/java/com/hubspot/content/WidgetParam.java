package com.hubspot.content;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares one parameter that a widget tag takes: its name, its kind and, for a choice, what is chosen from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface WidgetParam {
  String name();

  ParamType2 type();

  String choiceType() default "";
}
