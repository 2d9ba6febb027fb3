/*
 * Builds a descriptor whose initial value is the module param stored under the field's name.
 */
package com.hubspot.content;

public class DefaultFormFieldFactory implements FormFieldFactory {
  @Override
  public FormFieldDescriptor create(Widget2 formModule, FormField field) {
    return new FormFieldDescriptor(formModule, field,
      formModule.getParams().get(field.name())
    );
  }
}
