/*
 * Describes one field of a form: whether it is required or hidden, its name and label, a contact
 * field type, a separate field type string and a list of enum options. FormFieldBuilder implements
 * the interface itself and is filled through chained setters that each return the builder.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

public interface FormField2 extends BuilderSource<FormField2.FormFieldBuilder> {

  /** Is this field required in the form or not. */
  boolean isRequired();

  /** Is this field hidden in the form or not. */
  boolean isHidden();

  String getName();

  String getLabel();

  ContactProtos.FieldType getType();

  String getFieldType();

  List<ContactProtos.EnumOption> getOptions();

  static class FormFieldBuilder extends EqualityBuilderBase<FormField2, FormField2.FormFieldBuilder> implements FormField2 {

    /**
     * Required and hidden default to false, while name, label, type and fieldType stay null until
     * set, so callers reading an unset field get null rather than a default.
     */
    private boolean required = false;
    private boolean hidden = false;
    private String name;
    private String label;
    private ContactProtos.FieldType type;
    private String fieldType;
    private List<ContactProtos.EnumOption> options = new ArrayList<>();

    public boolean isRequired() {
      return required;
    }

    public boolean isHidden() {
      return hidden;
    }

    public String getName() {
      return name;
    }

    public String getLabel() {
      return label;
    }

    public ContactProtos.FieldType getType() {
      return type;
    }

    public String getFieldType() {
      return fieldType;
    }

    public List<ContactProtos.EnumOption> getOptions() {
      return options;
    }

    public FormField2.FormFieldBuilder setRequired(boolean required) {
      this.required = required;
      return this;
    }

    public FormField2.FormFieldBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public FormField2.FormFieldBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public FormField2.FormFieldBuilder setType(ContactProtos.FieldType type) {
      this.type = type;
      return this;
    }

    public FormField2.FormFieldBuilder setFieldType(String fieldType) {
      this.fieldType = fieldType;
      return this;
    }

    /**
     * Stores the caller's list itself; replacing the initial empty list with null makes getOptions
     * return null.
     */
    public FormField2.FormFieldBuilder setOptions(List<ContactProtos.EnumOption> options) {
      this.options = options;
      return this;
    }

    public FormField2.FormFieldBuilder setHidden(boolean hidden) {
      this.hidden = hidden;
      return this;
    }
  }
}
