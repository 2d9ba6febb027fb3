/*
 * Builds the descriptor for one field of a form module.
 */
package com.hubspot.content;

public interface FormFieldFactory {
  FormFieldDescriptor create(Widget2 formModule, FormField field);
}
