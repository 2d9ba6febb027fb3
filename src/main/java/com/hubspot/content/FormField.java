/*
 * Describes one form field and the factory, by default DefaultFormFieldFactory, that builds it.
 */
package com.hubspot.content;

public @interface FormField {
  String name();

  FormFieldType getType();

  String getModel() default "";

  Class<? extends FormFieldFactory> getFactory()
    default DefaultFormFieldFactory.class;
}
