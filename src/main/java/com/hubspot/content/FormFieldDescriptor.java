/*
 * Pairs a FormField annotation with the module it belongs to and the field's initial value. Name,
 * model and type are read from the annotation on each call, while the module and initial value are
 * fixed at construction.
 */
package com.hubspot.content;

public class FormFieldDescriptor {
  private final Widget2 formModule;
  private final FormField field;
  private final Object initialValue;

  public FormFieldDescriptor(Widget2 formModule, FormField field, Object initialValue) {
    this.formModule = formModule;
    this.field = field;
    this.initialValue = initialValue;
  }

  public String getName() {
    return field.name();
  }

  public String getModel() {
    return field.getModel();
  }

  public FormFieldType getType() {
    return field.getType();
  }

  public Object getInitialValue() {
    return initialValue;
  }

  public Widget2 getFormModule() {
    return formModule;
  }
}
