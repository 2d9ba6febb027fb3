/*
 * Kinds of field a FormField can declare through getType.
 */
package com.hubspot.content;

public enum FormFieldType {
  ACCEPTING_CHOICE,
  BOOLEAN,
  CHOICE,
  FORM_RESPONSE,
  TEXT
}
